/*
 * Hands each action event, unchanged, to the owning document's onImport method; no other work
 * happens here.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandleActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    HandleActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.onImport(actionEvent);
    }
}
