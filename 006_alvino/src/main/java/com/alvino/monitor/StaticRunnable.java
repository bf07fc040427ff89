/*
 * Calls the static ActionHandler.runAction with its owner whenever run.
 */
package com.alvino.monitor;

class StaticRunnable implements Runnable {
    private final ActionHandler owner;

    StaticRunnable(ActionHandler owner) {
        this.owner = owner;
    }

    public void run() {
        ActionHandler.runAction(this.owner);
    }
}
