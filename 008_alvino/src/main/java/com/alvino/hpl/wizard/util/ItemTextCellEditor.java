/*
 * Edits an Entry's label in a text field that starts on a single click. Editing begins from the
 * Entry's display label. When editing stops, the typed text goes into the title or the note
 * depending on the Entry's status, and the Entry itself is the editor value.
 */
package com.alvino.hpl.wizard.util;

import com.alvino.hpl.model.Entry;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor for item label field
 */
public class ItemTextCellEditor extends DefaultCellEditor {
	Entry item = null;

    public ItemTextCellEditor() {
        super(new JTextField());
		// One click starts editing, instead of the two that DefaultCellEditor requires for text
		// fields.
		setClickCountToStart(1);
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
		return item;
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Cleared first so stopCellEditing cannot write into a previous row's Entry.
		item = null;
		if (value instanceof Entry) {
			item = (Entry) value;
			// The field is filled with the display label rather than the Entry's toString.
			return super.getTableCellEditorComponent(table, item.getDisplayLabel(), isSelected, row, column);
		}
		else {
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public boolean stopCellEditing() {
		if (item != null) {
			String name = (String) super.getCellEditorValue();
			// Default and pending entries take the text as their title and empty-status entries as
			// their note; for any other status the text is dropped.
			if (item.isDefaultStatus() || item.isPendingStatus()) {
				item.setTitle(name);
			}
			else if (item.isEmptyStatus()) {
				item.setNote(name);
			}
		}
		// Called even when item is null so the table always leaves edit mode.
		return super.stopCellEditing();
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
     */
    public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}
}
