/*
 * When run, clears first the loading flag and then the refresh-pending flag of a DocumentView.
 */
package com.alvino.servermanager;

class ResetStateRunnable implements Runnable {
    private final DocumentView owner;

    ResetStateRunnable(DocumentView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DocumentView.setLoading(owner, false);
        DocumentView.setRefreshPending(owner, false);
    }
}
