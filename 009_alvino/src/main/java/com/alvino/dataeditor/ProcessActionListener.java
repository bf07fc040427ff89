/*
 * Forwards each action event, unchanged, to the owning document's onCopy method, which is the only
 * call it makes.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    ProcessActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.onCopy(actionEvent);
    }
}
