/*
 * Edits the selected entry. Unless the document is busy, it maps the selected view row to a model
 * row, opens a modal credential dialog on that entry and reloads the entries once the dialog
 * closes.
 */
package com.alvino.permission.mapped;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditEntryAction extends AbstractAction {
    
    private final MappedUsersDocument panel;
    
    EditEntryAction(MappedUsersDocument panel_, String label) {
        super(label);
        panel = panel_;
    }
    
    public void actionPerformed(ActionEvent e) {
        if (MappedUsersDocument.isBusy(panel, MappedUsersDocument.getStore(panel)))
            return;
        
        int viewRow = MappedUsersDocument.getTable(panel).getSelectedRow();
        // The row goes through the sorter because view order and model order differ after sorting,
        // and -1 means there is no row to edit.
        int row = MappedUsersDocument.getSorter(panel).modelIndex(viewRow);
        
        if (row != -1) {
            MappedEntry entry = MappedUsersDocument.getTableModel(panel).getEntry(row);
            CredentialEditDialog dlg = new CredentialEditDialog(entry, new SchemaManager(MappedUsersDocument.getStore(panel)));
            dlg.setModal(true);
            dlg.setLocationRelativeTo(StudioApplication.getCurrentFrame());
            dlg.setVisible(true);
            
            // This line is reached only after the modal dialog is closed, and only when a row was
            // selected.
            MappedUsersDocument.reloadEntries(panel);
        }
    }
}
