/*
 * Colours each cell of the differing-rows table by the kind of its row, taken from the panel's
 * DiffResult, and puts that kind's icon in the first column.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the differing rows in the colour of their kind, with the kind's
 * icon in the first column.
 */
class ColumnRenderer extends DefaultTableCellRenderer {
    private final DiffPanel panel;

    ColumnRenderer(DiffPanel panel) {
        this.panel = panel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Column 0 is given null so that it shows only the icon and no text.
        super.getTableCellRendererComponent(table, column == 0 ? null : value, isSelected, hasFocus, row, column);
        TableSorter sorter = DiffPanel.getSorter(panel);
        // The row is a view index; with a sorter it is mapped to the model index that DiffResult
        // uses, and without one both are the same.
        int kind = DiffPanel.getDiffResult(panel).getKind(sorter == null ? row : sorter.modelIndex(row));
        if (!isSelected) {
            // Selected cells keep the selection background; kind 1 gets the diff colour, 2 the ok
            // colour and any other kind the neutral colour.
            setBackground(kind == 1 ? DiffPanel.getDiffColor() : kind == 2 ? DiffPanel.getOkColor() : DiffPanel.getNeutralColor());
        }
        // The icon is cleared on other columns because this one renderer instance is reused for
        // every cell.
        setIcon(column != 0 ? null : kind == 1 ? DiffPanel.getMiddleIcon() : kind == 2 ? DiffPanel.getLeftIcon() : DiffPanel.getRightIcon());
        return this;
    }

    static Color getRendererColor(ColumnRenderer renderer) {
        return renderer.getForeground();
    }
}
