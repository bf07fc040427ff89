/*
 * Relays each action event to the stored DatabaseSetupDialog's onProfileChanged method, and keeps
 * no state beyond that dialog reference.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileChangedActionDelegate implements
        ActionListener
{
    private final DatabaseSetupDialog dialog;

    ProfileChangedActionDelegate( DatabaseSetupDialog dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event )
    {
        dialog.onProfileChanged( event );
    }
}
