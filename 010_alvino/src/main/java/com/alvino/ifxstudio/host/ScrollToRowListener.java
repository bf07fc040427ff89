/*
 * Each time the watched component is shown, the one row fixed at construction is selected and
 * scrolled into view.
 */
package com.alvino.ifxstudio.host;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTable;

class ScrollToRowListener extends ComponentAdapter {
    private final JTable table;
    private final int row;

    ScrollToRowListener(JTable table, int row) {
        this.table = table;
        this.row = row;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        Rectangle rect = table.getCellRect(row, 0, false);
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(rect);
    }
}
