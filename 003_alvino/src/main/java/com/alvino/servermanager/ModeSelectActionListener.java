/*
 * Reacts to any action by selecting the item at index 2 in the owning ModePanel's selector.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSelectActionListener implements ActionListener
{
    ModeSelectActionListener(ModePanel modePanel)
    {
        owner = modePanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.selector.setSelectedIndex(2);
    }

     private final ModePanel owner;
}
