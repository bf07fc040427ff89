/*
 * Action listener that forwards every action event it receives to handleSelect on the
 * SelectionController given at construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectActionListener implements ActionListener
{
    SelectionController target;

    SelectActionListener(SelectionController host)
                             {
        target = host;
    }

    public void actionPerformed(ActionEvent event)  {
        target.handleSelect(event);
    }
}
