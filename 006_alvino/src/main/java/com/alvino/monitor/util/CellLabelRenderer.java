/*
 * Renders JTable cells as opaque, right-aligned labels holding the value's text; with
 * ColorUtil.mode 0 a null value shows as an empty cell.
 */
package com.alvino.monitor.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CellLabelRenderer extends JLabel implements TableCellRenderer
{
    public CellLabelRenderer() {
	    // Opaque so the cell background is painted.
	    setOpaque(true);
    }

    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
    {
	    setText(ColorUtil.mode == 0 ? ((value == null) ? "" : value.toString()) : value.toString());
	    setHorizontalAlignment(RIGHT);
	    return this;
    }
}
