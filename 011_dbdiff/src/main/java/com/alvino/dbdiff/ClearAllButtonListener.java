/*
 * Relays each action event unchanged to clearAllActionPerformed of the DatabaseDiffDialog given at
 * construction; the listener keeps no state.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAllButtonListener implements ActionListener
{
    private final DatabaseDiffDialog owner;

    ClearAllButtonListener(DatabaseDiffDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
       owner.clearAllActionPerformed(e);
    }

}
