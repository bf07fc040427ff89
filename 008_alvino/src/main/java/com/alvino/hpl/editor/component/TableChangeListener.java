/*
 * Re-sorts the table's data model items after every change to the table model, so rows stay in
 * order after each edit.
 */
package com.alvino.hpl.editor.component;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {
	private final EditorTable table;

	@Override // javax.swing.event.TableModelListener
	public void tableChanged(TableModelEvent evt) {
		// The null check skips sorting when the table has no data model yet; otherwise each model
		// event triggers a full sortItems call.
		if (EditorTable.getDataModel(this.table) != null) {
			EditorTable.getDataModel(this.table).sortItems();
		}
	}

	TableChangeListener(EditorTable table) {
		this.table = table;
	}
}
