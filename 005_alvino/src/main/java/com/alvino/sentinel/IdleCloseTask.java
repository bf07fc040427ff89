package com.alvino.sentinel;

import java.util.TimerTask;

/**
 * Closes the connection of an IdleConnectionMonitor once its idle time is up.
 */
class IdleCloseTask extends TimerTask {

    private final IdleConnectionMonitor owner;

    IdleCloseTask(IdleConnectionMonitor owner) {
        this.owner = owner;
    }

    public void run() {
        IdleConnectionMonitor.closeConnection(owner);
    }
}
