/*
 * Hands the action event on to the dialog's selectAllActionPerformed method, which does the work
 * of selecting.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllButtonListener implements ActionListener
{
    private final DatabaseDiffDialog owner;

    SelectAllButtonListener(DatabaseDiffDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
       owner.selectAllActionPerformed(e);
    }

}
