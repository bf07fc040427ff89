/*
 * Delegates every action event to the dialog's onUpdateEnd method, and holds nothing but the
 * dialog reference.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateEndActionDelegate implements
        ActionListener
{
    private final DatabaseSetupDialog dialog;

    UpdateEndActionDelegate( DatabaseSetupDialog dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event )
    {
        dialog.onUpdateEnd( event );
    }
}
