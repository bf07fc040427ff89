/*
 * Action listener that calls onAction on its RequiredTextEditor for every event it receives,
 * passing none of the event's details on.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
    private final RequiredTextEditor owner;
    
    RefreshActionListener(RequiredTextEditor editor)
    {
        this.owner = editor;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        this.owner.onAction();
    }
}
