/*
 * Event-thread task that ConnectThread posts after a successful lookup. It replaces the progress
 * bar with a success hint whose text is the string the lookup returned.
 */
package com.alvino.permission.mapped;

class ShowSuccessStatus implements Runnable {
    
    private final ConnectThread owner;
    private final String message;
    
    ShowSuccessStatus(ConnectThread owner_, String message_) {
        owner = owner_;
        message = message_;
    }
    
    public void run() {
        // Progress is hidden before the hint is shown because both sit in the same grid cell.
        MappedUsersDocument.getStatusPanel(SelectionConfirmListener.getOwner(ConnectThread.getOwner(owner))).hideProgress();
        MappedUsersDocument.getStatusPanel(SelectionConfirmListener.getOwner(ConnectThread.getOwner(owner))).showHint(message, StatusLevels.SUCCESS);
    }
}
