package com.alvino.ifxstudio.api.host;

/**
 * An Interruptor object is passed to certain operations that
 * communicate with a host system.
 * Calling the method "fireAction" on the Interruptor runs the
 * interrupt action that has been set with setInterruptAction().
 */
public final class Interruptor {
    private Runnable interruptAction;

    /**
     * Fires the InterruptAction set with setInterruptAction().
     */
    public void fireAction() {
        // With no action set, firing does nothing.
        if(interruptAction != null) {
            // The action runs on the thread that calls fireAction.
            interruptAction.run();
        }
    }

    /**
     * Sets the InterruptAction. The InterruptAction is
     * custom code that is executed when the fireAction()
     * method is called.
     */
    public void setInterruptAction(Runnable action) {
        // Replaces any earlier action; passing null disables firing.
        interruptAction = action;
    }

    /**
     * Returns the InterruptAction
     * or null.
     */
    public Runnable getAction() {
        return interruptAction;
    }   
}
