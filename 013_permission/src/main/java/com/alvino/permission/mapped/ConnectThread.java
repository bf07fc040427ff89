/*
 * Runs one lookup off the event thread. It posts a progress message, pauses, asks a SchemaManager
 * built on the owning document's store for a string by the given id, and then posts either a
 * success status carrying that string or an error status. Every status update goes through
 * SwingUtilities.invokeLater, so the status panel is touched only on the event thread.
 */
package com.alvino.permission.mapped;

import javax.swing.SwingUtilities;

class ConnectThread extends Thread {
    
    private final SelectionConfirmListener owner;
    private final Object id;
    
    ConnectThread(SelectionConfirmListener owner_, Object id_) {
        owner = owner_;
        id = id_;
    }
    
    public void run() {
        SwingUtilities.invokeLater(new ShowLoadingStatus(this));
        
        try {
            // If the thread is interrupted during the half-second pause, it ends with the progress
            // message still showing and no query made.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            return;
        }
        
        String localCode;
        try {
            SchemaManager manager = new SchemaManager(MappedUsersDocument.getStore(SelectionConfirmListener.getOwner(owner)));
            // The id is cast to String, so a non-String id throws here and is reported through the
            // error status.
            localCode = manager.queryString((String) id);
            SwingUtilities.invokeLater(new ShowSuccessStatus(this, localCode));
        } catch (Exception e) {
            SwingUtilities.invokeLater(new ShowErrorStatus(this, e));
            return;
        }
    }
    
    /**
     * Lets the status runnables reach the listener and, through it, the document's status panel.
     */
    static SelectionConfirmListener getOwner(ConnectThread thread) {
        return thread.owner;
    }
}
