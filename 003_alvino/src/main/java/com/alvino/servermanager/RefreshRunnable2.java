/*
 * Runs the held ActionHost's refresh when executed, so a refresh can be passed on as a Runnable.
 */
package com.alvino.servermanager;

class RefreshRunnable2 implements Runnable {
    private final ActionHost refresher;

    RefreshRunnable2(ActionHost refresher) {
        this.refresher = refresher;
    }

    public void run() {
        this.refresher.refresh();
    }
}
