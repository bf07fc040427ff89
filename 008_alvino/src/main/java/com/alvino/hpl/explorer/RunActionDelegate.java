/*
 * Routes each action event to the onRun handler of the DatabaseSetupDialog it was built with, and
 * does nothing else.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionDelegate implements
        ActionListener
{
    private final DatabaseSetupDialog dialog;

    RunActionDelegate( DatabaseSetupDialog dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event )
    {
        dialog.onRun( event );
    }
}
