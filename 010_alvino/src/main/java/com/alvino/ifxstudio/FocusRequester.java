/*
 * When run, asks the ToolbarController's focusComponent for keyboard focus; as a Runnable it can
 * be queued to run later.
 */
package com.alvino.ifxstudio;

/**
 * Class FocusRequester
 */
class FocusRequester implements Runnable
{
    private final ToolbarController target;

    FocusRequester(ToolbarController target)
    {
        this.target = target;
    }

    public void run()
    {
        target.focusComponent.requestFocus();
    }
}

/* End of File */
