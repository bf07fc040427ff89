/*
 * Swing action that runs command 10122 on its RowDetailDialog each time it fires, passing nothing
 * from the triggering event to the dialog.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class CommandAction10122
 */
class CommandAction10122 extends AbstractAction
{
    private final RowDetailDialog target;

    CommandAction10122( RowDetailDialog target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        target.executeCommand( 10122 );
    }
}

/* End of File */
