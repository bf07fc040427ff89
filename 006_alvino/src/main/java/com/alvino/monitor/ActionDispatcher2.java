/*
 * An ActionListener that passes each ActionEvent unchanged to handleAction on the EventReceiver
 * given at construction, keeping no state of its own.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher2 implements ActionListener {

    private final EventReceiver target;

    ActionDispatcher2( final EventReceiver target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        this.target.handleAction( event );
    }
}
