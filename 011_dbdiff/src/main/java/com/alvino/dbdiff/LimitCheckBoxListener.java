/*
 * Passes the limit check box's action events on to the dialog's limitCheckBoxActionPerformed,
 * where the change is handled.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LimitCheckBoxListener implements ActionListener
{
    private final DatabaseDiffDialog owner;

    LimitCheckBoxListener(DatabaseDiffDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
       owner.limitCheckBoxActionPerformed(e);
    }

}
