/*
 * An ActionListener that hands every event to onProfileSelected on the DatabaseSetupDialog it was
 * created with, without inspecting the event.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileSelectedActionDelegate implements
        ActionListener
{
    private final DatabaseSetupDialog dialog;

    ProfileSelectedActionDelegate( DatabaseSetupDialog dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event )
    {
        dialog.onProfileSelected( event );
    }
}
