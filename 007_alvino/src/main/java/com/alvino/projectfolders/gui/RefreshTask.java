/*
 * Runnable queued by RefreshActionListener that, once run on the event thread, refreshes the
 * listener's project document through its static accessor.
 */
package com.alvino.projectfolders.gui;

class RefreshTask implements Runnable {

    private final RefreshActionListener listener;

    RefreshTask(RefreshActionListener actionListener) {
        listener = actionListener;
    }

    @Override
    public void run() {
        RefreshActionListener.getPanel(listener).refresh();
    }
}
