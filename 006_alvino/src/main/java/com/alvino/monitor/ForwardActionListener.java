/*
 * An ActionListener that passes each ActionEvent unchanged to handleAction on the ActionReceiver
 * given at construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {

    private final ActionReceiver target;

    ForwardActionListener( final ActionReceiver target )
    {
        this.target = target;
    }

    public void actionPerformed( final ActionEvent event )
    {
        this.target.handleAction( event );
    }

}
