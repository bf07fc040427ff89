/*
 * Runnable that reloads the data of the ServerDataDocument it was created for.
 */
package com.alvino.servermanager;

class ConnectRunnable implements Runnable {
    private final ServerDataDocument owner;

    ConnectRunnable(ServerDataDocument owner) {
        this.owner = owner;
    }

    public void run() {
        owner.reloadData();
    }
}
