/*
 * On any action, tells the dialog to stop its run through stopRun; the event is not passed on.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopButtonListener implements ActionListener
{
    private final DatabaseDiffDialog owner;

    StopButtonListener(DatabaseDiffDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
       owner.stopRun();
    }

}
