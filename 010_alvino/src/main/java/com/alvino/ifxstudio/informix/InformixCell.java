/*
 * Bundles a table model, a row and column, and an InformixValue so the cell editor can hand a cell
 * to its editor window and read the result back; the constructor never sets the table field.
 */
package com.alvino.ifxstudio.informix;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// Represents a cell in a table
public class InformixCell {
	protected TableModel tableModel;
	protected JTable table;
	
	public int row;
	public int column;
	protected InformixValue value;

	public InformixCell(TableModel tableModel, int row, int column, InformixValue value) {
		this.tableModel = tableModel;
		this.row = row;
		this.column = column;
		this.value = value;		
	}
	
	public TableModel getModel() { return tableModel; }
	public int getRow() { return row; }
	public int getColumn() { return column; }
	public InformixValue getValue() { return value; }
}
