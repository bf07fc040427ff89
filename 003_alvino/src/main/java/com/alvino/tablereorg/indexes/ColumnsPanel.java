/*
 * Fills a read-only table with one row per column in the chosen table's metadata, giving the
 * column's name, its type and whether it is an index column. Choosing a table first stores and
 * redraws it through the base panel, then tells the tab listener, if one is set.
 */
package com.alvino.tablereorg.indexes;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.tablereorg.ChoiceTable;
import com.alvino.tablereorg.ReorgDocument;
import com.alvino.tablereorg.TabListener;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The columns of the chosen table and whether an index uses each; the
 * listener is told when another table is shown.
 */
public class ColumnsPanel extends EntryPanel {

	private TabListener tabListener;
	/**
	 * Three read-only columns; only refresh ever replaces the rows.
	 */
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "", "", "" }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public ColumnsPanel(ReorgDocument document) {
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	public void setTabListener(TabListener tabListener) {
		this.tabListener = tabListener;
	}

	public void handleAction(ChoiceTable pParent) {
		// Stores the entry and refreshes before the listener hears of the change, so the listener
		// sees the new rows.
		super.handleAction(pParent);
		if (tabListener != null) {
			tabListener.tabChanged(this);
		}
	}

	public void refresh() {
		// Clears the rows first; with no entry or no column list the table stays empty.
		model.setRowCount(0);
		TEColumn[] columns = entry == null ? null : entry.getMetaData().getColumnList();
		for (int i = 0; columns != null && i < columns.length; i++) {
			model.addRow(new Object[] { columns[i].getName(), columns[i].getType(), Boolean.valueOf(columns[i].isIndexColumn()) });
		}
	}
}
