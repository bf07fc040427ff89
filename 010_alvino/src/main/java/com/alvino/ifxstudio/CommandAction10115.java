/*
 * Swing action that, whenever fired, asks its RowDetailDialog to run command 10115; the event
 * itself is ignored, so only the number reaches the dialog.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class CommandAction10115
 */
class CommandAction10115 extends AbstractAction
{
    private final RowDetailDialog target;

    CommandAction10115( RowDetailDialog target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        target.executeCommand( 10115 );
    }
}

/* End of File */
