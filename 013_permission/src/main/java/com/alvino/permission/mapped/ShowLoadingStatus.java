/*
 * Event-thread task that ConnectThread posts before its lookup. It puts the status panel of the
 * owning document into progress mode with a fixed message.
 */
package com.alvino.permission.mapped;

class ShowLoadingStatus implements Runnable {
    
    private final ConnectThread owner;
    
    ShowLoadingStatus(ConnectThread owner_) {
        owner = owner_;
    }
    
    public void run() {
        // showProgress also hides the hint area, so any earlier hint disappears while the lookup
        // runs.
        MappedUsersDocument.getStatusPanel(SelectionConfirmListener.getOwner(ConnectThread.getOwner(owner))).showProgress(decrypt(""));
    }
    
    private static String decrypt(String str) {
        char[] xs = str.toCharArray();
        for (int i = 0, n = xs.length; i < n; i++)
            xs[i] = (char) (xs[i] ^ "_;?YF".charAt(i % 5));
        return new String(xs);
    }
}
