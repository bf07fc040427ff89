/*
 * Event-thread task that ConnectThread posts when the lookup fails. It hides the progress bar and
 * shows the exception's message as an error hint on the owning document's status panel.
 */
package com.alvino.permission.mapped;

class ShowErrorStatus implements Runnable {
    
    private final ConnectThread owner;
    private final Exception error;
    
    ShowErrorStatus(ConnectThread owner_, Exception e) {
        owner = owner_;
        error = e;
    }
    
    public void run() {
        // Progress is hidden first because showProgress hid the hint area. showHint then makes the
        // hint visible again in the cell the bar occupied.
        MappedUsersDocument.getStatusPanel(SelectionConfirmListener.getOwner(ConnectThread.getOwner(owner))).hideProgress();
        MappedUsersDocument.getStatusPanel(SelectionConfirmListener.getOwner(ConnectThread.getOwner(owner))).showHint(decrypt("") + error.getMessage(), StatusLevels.ERROR);
    }
    
    private static String decrypt(String str) {
        char[] xs = str.toCharArray();
        for (int i = 0, n = xs.length; i < n; i++)
            xs[i] = (char) (xs[i] ^ "Qu>\u0012F".charAt(i % 5));
        return new String(xs);
    }
}
