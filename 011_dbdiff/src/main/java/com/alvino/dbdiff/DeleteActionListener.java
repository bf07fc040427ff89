/*
 * Action listener that forwards every action event it receives to handleDelete on the
 * SelectionController given at construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionListener implements ActionListener
{
    SelectionController target;

    DeleteActionListener(SelectionController host)
                             {
        target = host;
    }

    public void actionPerformed(ActionEvent event)  {
        target.handleDelete(event);
    }
}
