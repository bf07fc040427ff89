/*
 * Action listener that forwards every action event to closeDialog on the ProblemDetailsDialog it
 * was built with.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionListener implements ActionListener
{
    private final ProblemDetailsDialog dialog;

    ListActionListener( final ProblemDetailsDialog dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent e )
    {
        this.dialog.closeDialog(e);
    }
}
