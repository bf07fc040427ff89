/*
 * Runnable that, when run, passes the page it was built with to
 * NetUpdateProgressPage.startUpdateCheck to begin the update check.
 */
package ags.gui.netupdate;

class DeferredRunnable implements Runnable {
    private final NetUpdateProgressPage owner;

    DeferredRunnable(NetUpdateProgressPage owner) {
        this.owner = owner;
    }

    public void run() {
        NetUpdateProgressPage.startUpdateCheck(owner);
    }
}
