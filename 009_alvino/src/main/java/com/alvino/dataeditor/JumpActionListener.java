/*
 * Forwards each action event, unchanged, to the owning document's onJump method; each instance is
 * tied to one document through its final field.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JumpActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    JumpActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.onJump(actionEvent);
    }
}
