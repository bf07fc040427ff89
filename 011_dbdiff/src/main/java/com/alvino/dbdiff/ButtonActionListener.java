/*
 * Forwards every action event it receives, unchanged, to the owning ConfigPanel's onAction method.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener
{
    private final ConfigPanel owner;

    ButtonActionListener(ConfigPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.onAction(evt);
    }

}
