/*
 * An ActionListener that passes each ActionEvent unchanged to the Loader's handleAction, keeping
 * no state of its own.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplayActionListener implements ActionListener {
    private final Loader target;

    ReplayActionListener( Loader target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        this.target.handleAction( event );
    }
}
