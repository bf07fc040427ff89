/*
 * Both presses and releases go to showPopup, because on some platforms the popup trigger arrives
 * on press and on others on release. The three menu actions reach the model, table and editor
 * through static helpers. The table has no row sorter, so a selected view row is used directly as
 * the model row.
 */
package com.alvino.tune.sqlversions;

import com.alvino.qbuild.gui.EditorPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JPanel;

/**
 * The table of the versions of a statement. Its popup menu keeps the editor's SQL as a
 * new version (primary), drops the chosen version (secondary) or puts its SQL back in the
 * editor (tertiary).
 */
public class VersionsPanel extends JPanel {
    private final VersionTableModel model;
    private final EditorPanel editor;
    private final JTable table;
    private final JPopupMenu popup = new JPopupMenu();

    public VersionsPanel(VersionTableModel model, EditorPanel editor) {
        super(new BorderLayout());
        this.model = model;
        this.editor = editor;
        table = new JTable(model);
        table.addMouseListener(new PanelMouseHandler(this));
        popup.add(new PrimaryAction(this));
        popup.add(new SecondaryAction(this));
        popup.add(new TertiaryAction(this));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    void handleMousePressed(MouseEvent event) {
        showPopup(event);
    }

    void handleMouseReleased(MouseEvent event) {
        showPopup(event);
    }

    private void showPopup(MouseEvent event) {
        if (event.isPopupTrigger()) {
            int row = table.rowAtPoint(event.getPoint());
            // Selects the row under the pointer so the menu actions work on it. Over empty space
            // the earlier selection stays, and the menu still opens.
            if (row >= 0) {
                table.setRowSelectionInterval(row, row);
            }
            popup.show(table, event.getX(), event.getY());
        }
    }

    static void runPrimaryAction(VersionsPanel panel) {
        // The name is the new row's 1-based position: with 2 rows it becomes "3". After a removal
        // names can repeat: remove one of rows 1 to 3, add again, and a second "3" appears.
        SqlVersion version = new SqlVersion(String.valueOf(panel.model.getRowCount() + 1), new Timestamp(System.currentTimeMillis()));
        panel.model.addVersion(version, panel.editor.getText());
    }

    static void runSecondaryAction(VersionsPanel panel) {
        int row = panel.table.getSelectedRow();
        // getSelectedRow gives -1 when no row is selected, and then the action does nothing.
        if (row >= 0) {
            panel.model.removeVersion(row);
        }
    }

    static void runTertiaryAction(VersionsPanel panel) {
        int row = panel.table.getSelectedRow();
        // With no selection the editor text is left as it is.
        if (row >= 0) {
            panel.editor.setText(panel.model.getRowText(row));
        }
    }
}
