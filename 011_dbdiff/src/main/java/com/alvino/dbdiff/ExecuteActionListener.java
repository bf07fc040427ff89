/*
 * Runs the owning ConfigPanel's execute method on every action event and ignores the event's
 * details.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener
{
    private final ConfigPanel owner;

    ExecuteActionListener(ConfigPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        this.owner.execute();
    }

}
