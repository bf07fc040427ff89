package com.alvino.ifxstudio.api.db;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
  * Represents a cell in a table.
  *
  */
public class DataCell {
	/**
	  * The relevant table model.
	  */
	protected TableModel tableModel;

	/**
	  * The relevant table.
	  */
	protected JTable table;

	/**
	  * Row.
	  */
	public int row;

	/**
	  * Column.
	  */
	public int column;

	/**
	  * The cell's value.
	  */
	protected DataValue value;

	/**
	  * Creates the DataCell object.
	  */
	public DataCell(TableModel model, int row, int column, DataValue value) {
		this.tableModel = model;
		this.row = row;
		this.column = column;
		this.value = value;
	}

	/**
	  * Returns the cell's value.
	  */
	public DataValue getValue() {
		return value;
	}

	/**
	  * Sets the cell's value.
	  * 
	  * @param value New value for the cell.
	  */
	public void setValue(DataValue value) {
		this.value = value;
	}

	/**
	  * Returns the table model.
	  */
	public TableModel getModel() {
		return tableModel;
	}

	/**
	  * Returns the row.
	  */
	public int getRow() {
		return row;
	}

	/**
	  * Returns the column.
	  */
	public int getColumn() {
		return column;
	}
}
