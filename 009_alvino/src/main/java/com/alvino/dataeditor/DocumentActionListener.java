/*
 * Passes each action event, unchanged, to the owning document's save method; the listener keeps no
 * state beyond that owner.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    DocumentActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.save(actionEvent);
    }
}
