/*
 * An ActionListener that ignores the event and calls setLevel with the fixed value 6 on its
 * SettingsPanel.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Option6Listener implements ActionListener {

    private final SettingsPanel target;

    Option6Listener( final SettingsPanel target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent e )
    {
        this.target.setLevel( 6 );
    }
}
