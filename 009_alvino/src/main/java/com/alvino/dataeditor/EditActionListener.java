/*
 * Calls the owning document's onEdit for every action event it receives; the event is dropped, so
 * onEdit gets no argument.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    EditActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.onEdit();
    }
}
