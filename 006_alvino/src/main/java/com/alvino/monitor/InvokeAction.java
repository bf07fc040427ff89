/*
 * An AbstractAction, built without a name or icon, that calls invoke on its MouseController
 * whenever it is performed.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InvokeAction extends AbstractAction {

    private final MouseController target;

    InvokeAction( MouseController target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        target.invoke();
    }
}
