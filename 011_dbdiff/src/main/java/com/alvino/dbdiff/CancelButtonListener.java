/*
 * Relays each action event unchanged to cancelActionPerformed of the DatabaseDiffDialog given at
 * construction, where the handling happens.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
    private final DatabaseDiffDialog owner;

    CancelButtonListener(DatabaseDiffDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
       owner.cancelActionPerformed(evt);
    }

}
