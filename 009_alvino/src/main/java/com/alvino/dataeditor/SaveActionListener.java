/*
 * Calls the owning document's onSaveChanges on every action event and drops the event, whereas the
 * document listener passes its event to save.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    SaveActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.onSaveChanges();
    }
}
