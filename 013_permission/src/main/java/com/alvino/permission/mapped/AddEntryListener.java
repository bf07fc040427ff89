/*
 * Handles the add command for the mapped-user list. Unless the document reports itself busy, it
 * opens a modal credential dialog with no entry and then reloads the entries.
 */
package com.alvino.permission.mapped;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddEntryListener implements ActionListener {
    
    private final MappedUsersDocument panel;
    
    AddEntryListener(MappedUsersDocument panel_) {
        panel = panel_;
    }
    
    public void actionPerformed(ActionEvent e) {
        if (MappedUsersDocument.isBusy(panel, MappedUsersDocument.getStore(panel)))
            return;
        
        // A null entry is passed here, where the edit action passes the selected entry.
        CredentialEditDialog dlg = new CredentialEditDialog(null, new SchemaManager(MappedUsersDocument.getStore(panel)));
        dlg.setLocationRelativeTo(StudioApplication.getCurrentFrame());
        dlg.setModal(true);
        dlg.setVisible(true);
        
        // This runs only after the modal dialog closes, because setVisible blocks until then, so
        // the reload reads the store after the dialog is done.
        MappedUsersDocument.reloadEntries(panel);
    }
}
