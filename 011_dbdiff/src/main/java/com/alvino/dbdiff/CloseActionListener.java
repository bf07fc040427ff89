/*
 * Passes each action event to closeDialog of the DbDiffDialog given at construction; the target
 * field is package-visible and reassignable.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
    DbDiffDialog target;

    CloseActionListener(DbDiffDialog host)
                             {
        target = host;
    }

    public void actionPerformed(ActionEvent event)  {
        target.closeDialog(event);
    }
}
