/*
 * Deletes the selected table entry after a confirmation. It maps the selected view row to a model
 * row, drops the entry through a SchemaManager, removes it from the model's own list and shows the
 * outcome on the status panel. The table, model, sorter and status panel are all reached through
 * static accessors on MappedUsersDocument.
 */
package com.alvino.permission.mapped;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteEntryAction extends AbstractAction {
    
    private final MappedUsersDocument panel;
    
    DeleteEntryAction(MappedUsersDocument panel_, String label) {
        super(label);
        panel = panel_;
    }
    
    public void actionPerformed(ActionEvent e) {
        if (MappedUsersDocument.isBusy(panel, MappedUsersDocument.getStore(panel)))
            return;
        
        int viewRow = MappedUsersDocument.getTable(panel).getSelectedRow();
        // The table may be sorted, so the view row is converted to a model index before it is used
        // to look up or remove the entry.
        int row = MappedUsersDocument.getSorter(panel).modelIndex(viewRow);
        
        if (row != -1) {
            MappedEntry entry = MappedUsersDocument.getTableModel(panel).getEntry(row);
            
            int option = NarrowOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),
            decrypt(""), 0);
            // Any answer other than option 0 cancels the delete.
            if (option != 0)
                return;
            
            SchemaManager manager = new SchemaManager(MappedUsersDocument.getStore(panel));
            try {
                // The entry leaves the model only after dropObject returns. If dropObject throws,
                // the table keeps the row and the error hint is shown instead.
                manager.dropObject(entry);
                EntryTableModel.getEntries(MappedUsersDocument.getTableModel(panel)).remove(row);
                
                // The list was changed directly, so the model must fire a change and the sorter
                // must resort for the view to match.
                MappedUsersDocument.getTableModel(panel).fireTableDataChanged();
                
                MappedUsersDocument.getSorter(panel).resort();
                
                MappedUsersDocument.getStatusPanel(panel).showHint(decrypt(""), StatusLevels.SUCCESS);
                
            } catch (Exception ex) {
                // Status 64 matches no case in StatusPanel.showHint, so this hint is drawn in the
                // default dark gray.
                MappedUsersDocument.getStatusPanel(panel).showHint(decrypt("") + ex.getMessage(), 64);
            }
            
        }
    }
    
    /**
     * Returns the text with each character XORed against the five-character key, cycling through
     * the key by position.
     */
    private static String decrypt(String str) {
        char[] xs = str.toCharArray();
        for (int i = 0, n = xs.length; i < n; i++)
            xs[i] = (char) (xs[i] ^ "*&|\u001fP".charAt(i % 5));
        return new String(xs);
    }
}
