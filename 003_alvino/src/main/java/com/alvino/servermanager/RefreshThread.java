/*
 * Runs a view's refresh on a thread of its own after marking the view loading and refresh-pending.
 * A ResetStateRunnable is always queued on the event thread afterwards, even when refresh throws.
 */
package com.alvino.servermanager;

import javax.swing.SwingUtilities;

/**
 * Reloads the view of a change listener away from the event thread.
 */
class RefreshThread extends Thread {
    private final ChangeRefreshListener listener;

    RefreshThread(ChangeRefreshListener listener) {
        this.listener = listener;
    }

    public void run() {
        DocumentView view = ChangeRefreshListener.getOwner(listener);
        DocumentView.setLoading(view, true);
        DocumentView.setRefreshPending(view, true);
        try {
            view.refresh();
        } finally {
            SwingUtilities.invokeLater(new ResetStateRunnable(view));
        }
    }
}
