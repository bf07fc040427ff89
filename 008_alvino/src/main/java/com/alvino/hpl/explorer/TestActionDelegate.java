/*
 * Sends each action event to onTest on the DatabaseSetupDialog passed to the constructor, acting
 * only as an adapter for that method.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestActionDelegate implements
        ActionListener
{
    private final DatabaseSetupDialog dialog;

    TestActionDelegate( DatabaseSetupDialog dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event )
    {
        dialog.onTest( event );
    }
}
