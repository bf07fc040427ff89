/*
 * Triggers the owning document's performAction with the fixed code 1029 on every action event,
 * whatever the event's source or command.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    PerformActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.performAction(1029);
    }
}
