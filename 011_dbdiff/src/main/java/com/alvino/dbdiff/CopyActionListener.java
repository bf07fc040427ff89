/*
 * Action listener that forwards every action event it receives to handleCopy on the DiffFrame
 * given at construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener
{
    DiffFrame target;

    CopyActionListener(DiffFrame host)
                             {
        target = host;
    }

    public void actionPerformed(ActionEvent event)  {
        target.handleCopy(event);
    }
}
