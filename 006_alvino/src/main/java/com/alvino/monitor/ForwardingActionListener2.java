/*
 * An ActionListener that passes each ActionEvent unchanged to handleAction on a FocusHandler, the
 * same handler type that FocusLostAdapter uses.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener2 implements ActionListener {

    private final FocusHandler target;

    ForwardingActionListener2( final FocusHandler handler )
    {
        this.target = handler;
    }

    public void actionPerformed( ActionEvent event )
    {
        this.target.handleAction( event );
    }
}
