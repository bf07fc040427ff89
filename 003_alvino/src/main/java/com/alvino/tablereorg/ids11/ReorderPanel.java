package com.alvino.tablereorg.ids11;

import com.alvino.tablereorg.TableReorgPanel;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

/**
 * The panel that the package's add-all and clear listeners serve: the tables
 * of a reorganisation, the selection taken from them, and the table model
 * that shows it. Only the fields and accessors its listeners call; nothing in
 * the program creates such a panel.
 */
abstract class ReorderPanel extends JPanel {

	protected TableReorgPanel table;
	protected RowSelection selection;
	protected AbstractTableModel tableModel;

	static TableReorgPanel getTable(ReorderPanel panel) {
		return panel.table;
	}

	static RowSelection getSelection(ReorderPanel panel) {
		return panel.selection;
	}

	static AbstractTableModel getTableModel(ReorderPanel panel) {
		return panel.tableModel;
	}
}
