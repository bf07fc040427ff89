/*
 * List selection listener that passes each selection change, together with its dialog, to the
 * static ProblemDetailsDialog.handleRowSelected helper, which does the actual handling.
 */
package com.alvino.dataeditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionForwarder implements ListSelectionListener
{
    private final ProblemDetailsDialog dialog;

    ListSelectionForwarder( final ProblemDetailsDialog dialog )
    {
        this.dialog = dialog;
    }

    public void valueChanged( ListSelectionEvent e )
    {
        ProblemDetailsDialog.handleRowSelected(this.dialog, e);

    }
}
