/*
 * Shows Point2D cell values as their x and y coordinates joined by the separator built in the
 * static block, and hands every other value to DefaultTableCellRenderer unchanged.
 */
package com.alvino.monitor;

import java.awt.Component;
import java.awt.geom.Point2D;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class PointCellRenderer extends DefaultTableCellRenderer {
	private final static String separator;

	private final ActionController2 owner;

	PointCellRenderer(ActionController2 owner) {
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// Only Point2D values are reformatted unless AppSettings.debug is set; for example (1.5,
		// 2.0) becomes "1.5", then the separator, then "2.0".
		if (AppSettings.debug || value instanceof Point2D) {
			Point2D point = (Point2D) value;
			return super.getTableCellRendererComponent(
					table,
					new StringBuffer().append(point.getX())
							.append(separator).append(point.getY())
							.toString(), isSelected, hasFocus, row,
					column);
		} else
			return (super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column));
	}
	static {
		// The separator is built by XOR-ing each character with a value that cycles every five
		// positions.
		char temp[] = "".toCharArray();
		for(int i2 = 0, len2 = temp.length; i2 < len2; i2++)
			temp[i2] = (char)(temp[i2] ^ (i2 % 5 == 0 ? 21 : i2 % 5 == 1 ? 54 : i2 % 5 == 2 ? 78 : i2 % 5 == 3 ? 62 : 42));
		separator =  new String(temp).intern();
	}
}
