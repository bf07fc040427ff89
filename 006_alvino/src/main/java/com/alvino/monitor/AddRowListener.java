/*
 * Forwards each action event to its MonitorEditDialog through the dialog's static accessOnAddRow,
 * passing the dialog the listener was built with.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {

    private final MonitorEditDialog target;

    AddRowListener( final MonitorEditDialog target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        MonitorEditDialog.accessOnAddRow( this.target, event );
    }

}
