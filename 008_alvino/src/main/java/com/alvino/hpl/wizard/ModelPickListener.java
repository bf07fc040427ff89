/*
 * Opens the helper's member chooser over the current row's model and database record. A non-null
 * result is stored as the row's TableDefinition and the view is refreshed; a null result changes
 * nothing.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.TableDefinition;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

// Pick button: chooses a table, scoped to the owner object unless in mode 2
class ModelPickListener implements ActionListener {

    private final ColumnSelectionPage panel;

    ModelPickListener(ColumnSelectionPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ConfigRow cfg = ColumnSelectionPage.currentRowOf(panel);
        TableDefinition result = null;

        // In mode 2 the chooser's last argument is null; otherwise it is the database object of
        // the row's first reference.
        if (panel.getMode() == 2) {
            // The panel's window ancestor must be a Frame for either cast to succeed.
            result = panel.tableEditorHelper.chooseMember(
                    (Frame) SwingUtilities.getWindowAncestor(panel),
                    cfg.getModel(), cfg.getDbRecord(), null);
        } else {
            result = panel.tableEditorHelper.chooseMember(
                    (Frame) SwingUtilities.getWindowAncestor(panel),
                    cfg.getModel(), cfg.getDbRecord(),
                    cfg.getFirstRef().getDatabaseObject());
        }

        if (result != null) {
            cfg.setTableDefinition(result);
            ColumnSelectionPage.refreshViewOf(panel);
        }
    }
}
