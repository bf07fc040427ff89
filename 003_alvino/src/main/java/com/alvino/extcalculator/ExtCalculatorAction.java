/*
 * Shows the extent figures of one table. openCalculator takes the explorer's selected node when it
 * is a DatabaseObject. open loads its TableInfo through TableOps.processTable and shows any
 * exception's message in an error box. Otherwise it opens a dialog whose table createTable builds
 * from the info.
 */
package com.alvino.extcalculator;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Opens the extent calculator for a table: its catalog figures in a table.
 */
public class ExtCalculatorAction {

    /** Opens the calculator for the table selected in the explorer. */
    public static void openCalculator()
    {
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        // Without a workspace or an active explorer there is nothing to open.
        if(workspace == null || workspace.getActiveExplorer() == null)
            return;
        StudioNode node = workspace.getActiveExplorer().getSelectedNode();
        // Nodes that are not database objects are ignored.
        if(node instanceof DatabaseObject)
            open((DatabaseObject)node);
    }

    public static void open(DatabaseObject table)
    {
        TableInfo info;
        try
        {
            info = TableOps.processTable(table);
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            // No dialog is opened after a failed load.
            return;
        }
        // Non-modal, so the studio stays usable while the figures are shown.
        JDialog dialog = new JDialog(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), false);
        dialog.getContentPane().add(new JScrollPane(createTable(info)), BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(StudioApplication.getCurrentFrame());
        dialog.setVisible(true);
    }

    /** One row with the figures of the table, none when it was not found. */
    static JTable createTable(TableInfo info)
    {
        // Six columns with empty headers: owner, name, rows, smallest extent, largest extent and
        // extent count.
        DefaultTableModel model = new DefaultTableModel(new Object[] {"", "", "", "", "", ""}, 0);
        // processTable returns the stored property, so a table without figures gives an empty
        // table, not an error.
        if(info != null)
            model.addRow(new Object[] {info.owner, info.tableName, new Long(info.rowCount),
                new Long(info.minExtentSize), new Long(info.maxExtentSize), new Long(info.extentCount)});
        JTable table = new JTable(model);
        table.setDefaultRenderer(Object.class, new TextCellRenderer());
        // Rows are 36 pixels high.
        table.setRowHeight(36);
        return table;
    }
}
