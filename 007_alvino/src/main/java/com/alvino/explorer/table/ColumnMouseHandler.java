package com.alvino.explorer.table;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Sorts the rows of a TablePanel by the column whose header is clicked;
 * a second click on the same header reverses the order.
 */
class ColumnMouseHandler {
    private final TablePanel panel;
    private final JTableHeader header;

    ColumnMouseHandler(TablePanel panel, JTableHeader header) {
        this.panel = panel;
        this.header = header;
        header.addMouseListener(new ColumnMouseListener(this));
    }

    void onMousePressed(MouseEvent event) {
    }

    void onMouseReleased(MouseEvent event) {
    }

    void onMouseClicked(MouseEvent event) {
        int column = header.columnAtPoint(event.getPoint());
        if (column >= 0) {
            panel.sortBy(header.getTable().convertColumnIndexToModel(column));
        }
    }
}
