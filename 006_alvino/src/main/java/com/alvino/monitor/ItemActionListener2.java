/*
 * An ActionListener that passes each ActionEvent to the MonitorPanel's onRefresh method, keeping
 * no state of its own.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener2 implements ActionListener {

    private final MonitorPanel target;

    ItemActionListener2( final MonitorPanel target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        this.target.onRefresh( event );
    }
}
