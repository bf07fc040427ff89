/*
 * Listens for Swing change events and starts a new RefreshThread for each one, except while the
 * owning DocumentView reports that it is loading.
 */
package com.alvino.servermanager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefreshListener implements ChangeListener {
    private final DocumentView owner;

    ChangeRefreshListener(DocumentView owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (!DocumentView.isLoading(owner)) {
            new RefreshThread(this).start();
        }
    }

    /**
     * Static accessor that gives code holding only this listener its owning DocumentView.
     */
    static DocumentView getOwner(ChangeRefreshListener listener) {
        return listener.owner;
    }
}
