/*
 * Adapts a list of TEConstraint objects into a three-column, read-only Swing table model. Each
 * list element becomes one row. The columns are the constraint's name, its type description, and
 * either its expression or its comma-joined column names.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class ConstraintTableModel extends AbstractTableModel {
	String[] columnNames;
	/**
	 * This holds the caller's list by reference, so the row count follows its current size. Every
	 * element must be a TEConstraint, or getValueAt throws a ClassCastException.
	 */
	List constraints;
	private final TablePanel tablePanel;

	public ConstraintTableModel(TablePanel tablepanel, List c) {
		tablePanel = tablepanel;
		columnNames = (new String[] {
				com.alvino.testdatagen.wizard.ConstraintTableModel.decode(""), com.alvino.testdatagen.wizard.ConstraintTableModel.decode(""), com.alvino.testdatagen.wizard.ConstraintTableModel.decode("")
		});
		constraints = c;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		return constraints.size();
	}

	public Object getValueAt(int row, int col) {
		if (row < 0)
			return null;
		TEConstraint con = (TEConstraint) constraints.get(row);
		if (col == 0)
			return con.getName();
		if (col == 1)
			return con.getConstraintTypeDescription();
		// The third column shows the expression when the type equals the empty string. Otherwise
		// it joins the names of the constraint's columns; for example, columns A and B give "A,B".
		if (col == 2) {
			if (con.getType().equals(""))
				return con.getExpression();
			else {
				TEColumn list[] = con.getColumnList();
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < list.length; i++) {
					// A comma is added only once the buffer has text, so an empty column list
					// yields an empty string.
					if (buf.length() > 0)
						buf.append(',');
					buf.append(list[i].getName());
				}

				return buf.toString();
			}
		} else {
			return null;
		}
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char data[] = s.toCharArray();
		int datalen = data.length;
		char xorPattern[] = (new char[] {
				'7', '\024', '\004', 'd', 'y'
		});
		int i = 0;
		while (i < datalen) {
			// Each character is XORed with the five-character key, repeating by index mod 5.
			// Running the result through the method again restores the input.
			data[i] ^= xorPattern[i % 5];
			i++;
		}
		return new String(data);
	}
}
