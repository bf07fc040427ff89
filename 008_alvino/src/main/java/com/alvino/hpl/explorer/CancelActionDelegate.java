/*
 * Forwards every action event it receives to the dialog's onCancel handler, so a component can
 * reach that handler through a plain ActionListener.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionDelegate implements
        ActionListener
{
    private final DatabaseSetupDialog dialog;

    CancelActionDelegate( DatabaseSetupDialog dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event )
    {
        dialog.onCancel( event );
    }
}
