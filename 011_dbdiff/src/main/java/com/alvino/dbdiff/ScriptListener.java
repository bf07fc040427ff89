/*
 * On any action, asks the panel to perform the action identified by DatabaseDiffPanel.scriptCode;
 * the event itself is not passed on.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptListener implements ActionListener
{
    private final DatabaseDiffPanel owner;

    ScriptListener(DatabaseDiffPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
       owner.performAction(DatabaseDiffPanel.scriptCode);
    }

}
