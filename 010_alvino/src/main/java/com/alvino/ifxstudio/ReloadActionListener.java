/*
 * Makes the StudioFrame reload whenever an action event arrives; the event is not examined, so
 * every source triggers the same reload.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class ReloadActionListener
 */
class ReloadActionListener implements ActionListener
{
    private final StudioFrame target;

    ReloadActionListener(StudioFrame target)
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        target.reload();
    }
}

/* End of File */
