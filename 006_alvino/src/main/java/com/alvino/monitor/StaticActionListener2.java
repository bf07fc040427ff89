/*
 * An ActionListener that ignores the event and calls the static ActionHandler.handleAction,
 * passing it the stored handler.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticActionListener2 implements ActionListener {

    private final ActionHandler target;

    StaticActionListener2( final ActionHandler target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        ActionHandler.handleAction( this.target );
    }
}
