/*
 * An ActionListener that ignores the event and calls performAction on its ActionHandler2 with the
 * fixed code 5151 each time it fires.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Action5151Listener implements ActionListener {

    private final ActionHandler2 target;

    Action5151Listener( final ActionHandler2 target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        this.target.performAction( 5151 );
    }
}
