/*
 * Passes each action event straight to onCurrentSelected on the DatabaseSetupDialog given at
 * construction, so that dialog handles the event itself.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrentSelectedActionDelegate implements
        ActionListener
{
    private final DatabaseSetupDialog dialog;

    CurrentSelectedActionDelegate( DatabaseSetupDialog dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event )
    {
        dialog.onCurrentSelected( event );
    }
}
