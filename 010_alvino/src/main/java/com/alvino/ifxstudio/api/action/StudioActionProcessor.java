package com.alvino.ifxstudio.api.action;

/**
 * Defines an object that provides action processing.
 */
public interface StudioActionProcessor {

    /**
     * Obtains the actions supported by this object.
     *
     * @return An array of supported actions.
     */
    StudioAction[] getSupportedActions();

    /**
     * Performs the associated action.
     *
     * @param evt The action event
     * @return Status code.
     */
    int performAction(StudioActionEvent evt);

    /**
     * Determines if an action is supported by this object.
     *
     * @param actionCode The action code.
     * @return true if the action is supported.
     */
    boolean isActionSupported(int actionCode);

    /**
     * Determines if an action is enabled.
     *
     * @param actionCode The action code.
     * @return true if the action is enabled.
     */
    boolean isActionEnabled(int actionCode);
}
