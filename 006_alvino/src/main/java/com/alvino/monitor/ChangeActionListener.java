/*
 * An ActionListener that passes each ActionEvent unchanged to handleAction on the SettingsPanel it
 * was built with.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeActionListener implements ActionListener {

    private final SettingsPanel target;

    ChangeActionListener( final SettingsPanel target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        this.target.handleAction( event );
    }
}
