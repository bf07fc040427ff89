/*
 * An ActionListener that passes each ActionEvent unchanged to handleAction on the
 * ComponentEventHandler given at construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowActionListener implements ActionListener {
    private final ComponentEventHandler target;

    RowActionListener( final ComponentEventHandler target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        this.target.handleAction( event );
    }
}
