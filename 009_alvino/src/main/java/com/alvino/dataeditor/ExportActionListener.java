/*
 * Routes each action event, together with the owning document, to the static exportData routine,
 * which receives the event itself.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    ExportActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        DataEditorSettings.exportData(this.owner, actionEvent);
    }
}
