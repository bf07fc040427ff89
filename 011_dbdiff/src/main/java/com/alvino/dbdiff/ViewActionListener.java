/*
 * Forwards each action event to the owning DatabasePanel's onView method without looking at it.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionListener implements ActionListener
{
    private final DatabasePanel owner;

    ViewActionListener(DatabasePanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.onView(evt);
    }

}
