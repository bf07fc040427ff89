package com.alvino.monitor;

class EnableTask implements Runnable {
    private final EnableButtonListener controller;

    EnableTask(EnableButtonListener controller) {
        this.controller = controller;
    }

    public void run() {
        ServerConnectionDialog localServerConnectionDialog = EnableButtonListener.getTarget(this.controller);
        if (!localServerConnectionDialog.blackoutPanel.getToggle().isSelected()) {
            return;
        }
        localServerConnectionDialog = EnableButtonListener.getTarget(this.controller);
        localServerConnectionDialog.validateForm();
    }
}
