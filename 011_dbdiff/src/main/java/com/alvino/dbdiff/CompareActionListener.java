/*
 * Relays each action event to the owning DatabasePanel's onCompare method, passing the event
 * through without inspecting it.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompareActionListener implements ActionListener
{
    private final DatabasePanel owner;

    CompareActionListener(DatabasePanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.onCompare(evt);
    }

}
