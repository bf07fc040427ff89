/*
 * Action listener that ignores the event itself and calls ConfigPanel.performAction with the panel
 * given at construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticActionListener implements ActionListener
{
    private final ConfigPanel owner;

    StaticActionListener(ConfigPanel owner)
                        {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ConfigPanel.performAction(owner);
    }
}
