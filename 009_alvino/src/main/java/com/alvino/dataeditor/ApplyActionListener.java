/*
 * Forwards a button or menu action to the static applyChanges routine of the owning settings
 * document, passing only the owner and ignoring the event.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    ApplyActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        DataEditorSettings.applyChanges(this.owner);
    }
}
