/*
 * Runnable that looks up its EnableButtonListener's dialog and calls validateForm only while the
 * blackout panel toggle is selected; otherwise it does nothing.
 */
package com.alvino.monitor;

class EnableTask implements Runnable {
    private final EnableButtonListener controller;

    EnableTask(EnableButtonListener controller) {
        this.controller = controller;
    }

    public void run() {
        ServerConnectionDialog dialog = EnableButtonListener.getTarget(this.controller);
        if (!dialog.blackoutPanel.getToggle().isSelected()) {
            return;
        }
        dialog = EnableButtonListener.getTarget(this.controller);
        dialog.validateForm();
    }
}
