/*
 * Passes each action event straight to the ToolbarController's onModelAction, so the controller
 * owns the handling and this object only bridges the listener interface.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class ModelActionListener
 */
class ModelActionListener implements ActionListener
{
    private final ToolbarController target;

    ModelActionListener(ToolbarController target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event)
    {
        target.onModelAction( event );
    }
}

/* End of File */
