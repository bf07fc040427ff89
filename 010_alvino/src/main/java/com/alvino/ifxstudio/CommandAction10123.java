/*
 * Swing action bound to one RowDetailDialog that, on every firing, calls executeCommand with 10123
 * and discards the event details.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class CommandAction10123
 */
class CommandAction10123 extends AbstractAction
{
    private final RowDetailDialog target;

    CommandAction10123( RowDetailDialog target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        target.executeCommand( 10123 );
    }
}

/* End of File */
