/*
 * Relays every action event to the owning document's onClose method, so one instance handles the
 * close command for one document.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    CloseActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.onClose();
    }
}
