/*
 * Lists the chosen table as caption and value pairs: its database, owner and name, and the counts
 * of its columns, indexes and constraints.
 */
package com.alvino.tablereorg.indexes;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * What the chosen table holds: its database, owner and name, and how many
 * columns, indexes and constraints it has.
 */
public class SummaryPanel extends EntryPanel {

	/**
	 * Indexed in step with the values built in refresh, so both arrays need six entries in the
	 * same order.
	 */
	private static final String[] captions = { "", "", "", "", "", "" };

	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public SummaryPanel() {
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	public void refresh() {
		model.setRowCount(0);
		// With nothing chosen the table is left empty.
		if (entry == null) {
			return;
		}
		TETableMetaData metaData = entry.getMetaData();
		DatabaseObject table = entry.getObject();
		Object[] values = { table.getDatabase(), table.getOwner(), table.getName(), count(metaData.getColumnList()),
				count(metaData.getIndexList()), count(metaData.getConstraintList()) };
		for (int i = 0; i < values.length; i++) {
			model.addRow(new Object[] { captions[i], values[i] });
		}
	}

	private static Integer count(Object[] list) {
		// A missing list counts as 0, so a table without constraints still gets its row.
		return new Integer(list == null ? 0 : list.length);
	}
}
