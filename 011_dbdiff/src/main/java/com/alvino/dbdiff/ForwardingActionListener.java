/*
 * Hands every action event, unchanged, to the confirm handler of the dialog given at construction,
 * and keeps no other state.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener
    implements ActionListener
{
    private final DatabaseDiffDialog target;
    
    ForwardingActionListener(DatabaseDiffDialog dialog)
    {
        target = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        target.confirmActionPerformed(actionevent);
    }
}
