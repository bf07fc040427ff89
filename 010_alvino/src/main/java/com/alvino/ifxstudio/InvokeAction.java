/*
 * On any action event, calls the static StudioFrame.invokeAction with the frame given at
 * construction, ignoring the event itself.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class InvokeAction
 */
class InvokeAction implements ActionListener
{
    private final StudioFrame target;

    InvokeAction(StudioFrame target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event)
    {
        StudioFrame.invokeAction( target );
    }
}

/* End of File */
