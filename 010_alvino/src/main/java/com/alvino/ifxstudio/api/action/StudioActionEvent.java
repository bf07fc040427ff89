/*
 * Pairs the object that raised an action with the StudioAction performed, and gives direct access
 * to that action's code.
 */
package com.alvino.ifxstudio.api.action;

/**
 * The event associated when an action is performed.
 *
 */
public class StudioActionEvent {
    Object source;
    StudioAction action;

    public StudioActionEvent(Object source, StudioAction action) {
        this.source = source;
        this.action = action;
    }

    public Object getSource() {
        return source;
    }

    public StudioAction getAction() {
        return action;
    }

    /**
     * Reads the code from the held action, so a null action throws NullPointerException here.
     */
    public int getActionCode() {
        return action.getCode();
    }

}
