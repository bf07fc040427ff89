/*
 * Table model over a TableDefinition and its source record that reports no columns, no editable
 * cells and null classes, values and names. It ignores writes and does not register listeners. Its
 * row count is the larger of the definition's column count and the record's item count.
 */
package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.TableDefinition;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class ModelTableModel extends DefaultTableModel {
	private TableDefinition source;
	private Record definition;
	
	public ModelTableModel(TableDefinition src) {
		super();
		this.source=src;
		// src must be non-null. Its source record is read once here, so a later change of the
		// source ref is not seen by getRowCount.
		this.definition=src.getSourceRef();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return 0;
	}

	@Override
	public int getRowCount() {
		// For example, 3 columns and 5 items give 5 rows.
		return Math.max(source.getColumnCount(), definition.getItems().size());
	}

	
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	public Class getColumnClass(int col) {
		return null;
	}

	@Override
	public Object getValueAt(int row, int col) {
		return null;
	}

	@Override
	public void setValueAt(Object val, int row, int col) {
		
	}

	@Override
	public String getColumnName(int ix) {
		return null;
	}

	

	@Override
	public void addTableModelListener(TableModelListener l) {
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
	}

}
