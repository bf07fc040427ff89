/*
 * Edits a table cell that holds an item type, rebuilding the combo box choices for each edited row
 * from the panel's type model.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.ItemType;
import com.alvino.qbuild.model.ModelEntry;
import com.alvino.qbuild.util.ModelUtils;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

class ComboCellEditor extends DefaultCellEditor {
	ComboCellEditor(final TablePanel model, final JComboBox comp) {
		super(comp);
		this.typeModel = model;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(final JTable table,
			final Object value, final boolean isSelected, final int row,
			final int column) {
		int phase = Config.phase;
		// A row counts as edited when ModelUtils.indexOf places its entry above position zero;
		// otherwise only BASIC_TYPES are offered.
		final boolean edit = ModelUtils.indexOf(TablePanel.getTypeModel(typeModel).getEntries(),
				(ModelEntry) TablePanel.getTypeModel(typeModel).getEntries().get(row)) > 0;
		final JComboBox comp = (JComboBox) super
				.getTableCellEditorComponent(table, value, isSelected, row,
						column);
		// re-assign the types that can be selected on the model
		ItemType[] types;
		if (edit) {
			types = ItemType.EDIT_TYPES;
			// Setting a fresh combo model drops the choices left over from the previously edited
			// row.
			comp.setModel(new DefaultComboBoxModel(ItemType.EDIT_TYPES));
			if (0 != phase) {
				types = ItemType.BASIC_TYPES;
				comp.setModel(new DefaultComboBoxModel(ItemType.BASIC_TYPES));
			}
		} else {
			types = ItemType.BASIC_TYPES;
			comp.setModel(new DefaultComboBoxModel(ItemType.BASIC_TYPES));
		}
		int start = row;
		// With phase zero, only the last row is refilled: in a three-row table, row 2 lists the
		// add-new entry followed by every type, while rows 0 and 1 keep the array chosen above and
		// just select their value.
		if (0 == phase) {
			// the last row offers the add-new entry followed by all types
			if (row == table.getRowCount() - 1) {
				comp.removeAllItems();
				comp.addItem(new ItemType(ADD_NEW_LABEL));
				start = 0;
			} else {
				comp.setSelectedItem(value);
				return comp;
			}
		}

		for (int i = start; i < types.length; i++) {
			comp.addItem(types[i]);
			if (0 != phase) {
				return comp;
			}
		}
		// Selecting after the combo is filled lets the current value match one of the new items.
		comp.setSelectedItem(value);
		return comp;
	}

	private final TablePanel typeModel;
	private static String ADD_NEW_LABEL;
	static {
		final char[] data = "".toCharArray();
		for (int i = 0; i < data.length; i++) {
			int m;
			switch (i % 5) {
			default:
				m = 61;
				break;
			case 3:
				m = 98;
				break;
			case 0:
				m = 116;
				break;
			case 2:
				m = 88;
				break;
			case 1:
				m = 52;
				break;
			}
			data[i] = (char) (data[i] ^ m);
		}
		// The label is computed once at class load and interned, so every editor adds an ItemType
		// with the same text.
		ADD_NEW_LABEL = (new String(data)).intern();
	}
}
