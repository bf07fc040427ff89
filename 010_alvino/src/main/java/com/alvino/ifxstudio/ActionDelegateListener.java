/*
 * Forwards every action event it receives, unchanged, to the StudioFrame given at construction, so
 * the frame's handleDelegatedAction decides what the event means.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class ActionDelegateListener
 */
class ActionDelegateListener implements ActionListener
{
    private final StudioFrame target;

    ActionDelegateListener(StudioFrame target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event)
    {
        target.handleDelegatedAction( event );
    }
}

/* End of File */
