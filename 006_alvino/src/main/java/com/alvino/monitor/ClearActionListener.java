/*
 * An ActionListener that sends each event to the static ChartSelector.handleAction, passing the
 * stored ChartSelector along with the event.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
    private final ChartSelector target;

    ClearActionListener( ChartSelector target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        ChartSelector.handleAction( this.target, event );
    }
}
