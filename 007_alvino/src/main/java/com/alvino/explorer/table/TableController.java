/*
 * Connects a TablePanel's JTable to mouse input. The constructor registers a TableMouseListener
 * built on this controller. Presses and releases both go through showPopup, because the popup
 * trigger comes on press on some platforms and on release on others. A double click opens the
 * row's object through the panel. The static getters create one shared date format and two shared
 * cell renderers lazily, under the class lock.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.event.MouseEvent;
import java.text.DateFormat;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Handles the mouse on the table of a TablePanel and gives the shared renderers
 * and formats of its columns.
 */
public class TableController {
    public static int controlFlag;
    private static DateFormat dateFormat;
    private static TableCellRenderer checkBoxRenderer;
    private static TableCellRenderer propertyRenderer;
    private final TablePanel panel;
    private final JTable table;

    TableController(TablePanel panel, JTable table) {
        this.panel = panel;
        this.table = table;
        table.addMouseListener(new TableMouseListener(this));
    }

    static synchronized DateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = DateFormat.getDateInstance();
        }
        return dateFormat;
    }

    static synchronized TableCellRenderer getCheckBoxRenderer() {
        if (checkBoxRenderer == null) {
            // Takes the default Boolean renderer of a throwaway JTable, which draws values as
            // check boxes.
            checkBoxRenderer = new JTable().getDefaultRenderer(Boolean.class);
        }
        return checkBoxRenderer;
    }

    static synchronized TableCellRenderer getPropertyRenderer() {
        if (propertyRenderer == null) {
            propertyRenderer = new IconCellRenderer();
        }
        return propertyRenderer;
    }

    void onMousePressed(MouseEvent event) {
        showPopup(event);
    }

    void onMouseReleased(MouseEvent event) {
        showPopup(event);
    }

    /** A double click opens the object of the row in its editor. */
    void onMouseClicked(MouseEvent event) {
        // Only an exact double click counts: a click count of 3 is ignored too.
        if (event.getClickCount() != 2) {
            return;
        }
        // rowAtPoint gives -1 outside the rows, and getObjectAt turns that into null.
        DatabaseObject object = panel.getObjectAt(table.rowAtPoint(event.getPoint()));
        if (object != null) {
            panel.openObject(object);
        }
    }

    private void showPopup(MouseEvent event) {
        if (!event.isPopupTrigger()) {
            return;
        }
        int row = table.rowAtPoint(event.getPoint());
        // A right click on an unselected row selects just that row so the menu acts on it, while a
        // click inside a multi-row selection keeps the whole selection.
        if (row >= 0 && !table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        // The menu is shown even off the rows; its items then come from whatever is already
        // selected.
        panel.createPopupMenu().show(table, event.getX(), event.getY());
    }
}
