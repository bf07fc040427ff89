/*
 * An ActionListener that ignores the event and calls setOption with the fixed value 2 on its
 * SettingsPanel.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Option2Listener implements ActionListener {

    private final SettingsPanel target;

    Option2Listener( final SettingsPanel target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent e )
    {
        this.target.setOption( 2 );
    }
}
