/*
 * Paints cells that hold TrackedRow values. The model column's name picks what is shown: the title
 * for one decoded key, a decoded label chosen by isDefaultCodeCheck for another, and the extra
 * text for every other column. The chosen value then goes to the default label renderer. Names are
 * decoded with this class's own XOR values.
 */
package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.TrackedRow;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

class ParamCellRenderer extends DefaultTableCellRenderer {
	private final DefaultTableModel tableModel;

	private final ModelTable owner;

	ParamCellRenderer(ModelTable owner, DefaultTableModel model) {
		this.owner= owner;
		this.tableModel = model;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Object target;
		// Column names come from the model given at construction, indexed by the column argument,
		// and not from table.getModel().
		if (tableModel.getColumnName(column).equals(decode(EditorTable.placeholderA))) {
			TrackedRow pc = (TrackedRow) value;
			target = pc.getTitle();
		} else if (tableModel.getColumnName(column).equals(decode(EditorTable.placeholderB))) {
			TrackedRow pc = (TrackedRow) value;
			target = pc.isDefaultCodeCheck() ? decode(EditorTable.placeholderA) : decode(EditorTable.placeholderD);
		} else {
			// Every branch casts value to TrackedRow, so a cell of another type throws
			// ClassCastException and a null cell throws NullPointerException.
			TrackedRow pc = (TrackedRow) value;
			target = pc.getExtra();
		}
		return super.getTableCellRendererComponent(table, target, isSelected, hasFocus, row, column);
	}

	/**
	 * Same scheme as EditorTable.decode, but with this class's own five XOR values.
	 */
	private static String decode(String v) {
		char[] act= v.toCharArray();
		int max= act.length;
		int tt= 0;
		while (tt < max) {
			switch (tt % 5) {
			case (0):
				act[tt]^= 0x03;
				break;
			case (1):
				act[tt]^= 0x19;
				break;
			case (2):
				act[tt]^= 0x4C;
				break;
			case (3):
				act[tt]^= 0x50;
				break;
			default:
				act[tt]^= 0x27;
			}
			tt++;
		}
		return new String(act);
	}

}
