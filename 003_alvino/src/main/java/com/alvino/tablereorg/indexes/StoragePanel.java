/*
 * Fills a read-only table with one row per index of the chosen table: its name, its columns joined
 * by ", ", whether it is unique, whether it is clustered, and its fill factor. If nothing is
 * chosen or there is no index list, the table stays empty.
 */
package com.alvino.tablereorg.indexes;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.tablereorg.ReorgDocument;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The indexes of the chosen table as they are stored: name, columns, whether
 * unique or clustered, and the fill factor.
 */
public class StoragePanel extends EntryPanel {

	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "", "", "", "", "" }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public StoragePanel(ReorgDocument document) {
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	public void refresh() {
		model.setRowCount(0);
		TEIndex[] indexes = entry == null ? null : entry.getMetaData().getIndexList();
		for (int i = 0; indexes != null && i < indexes.length; i++) {
			StringBuffer columns = new StringBuffer();
			TEColumn[] list = indexes[i].getColumnList();
			for (int j = 0; list != null && j < list.length; j++) {
				// For columns a and b this gives "a, b"; a null column list leaves the cell empty.
				columns.append(j > 0 ? ", " : "").append(list[j].getName());
			}
			// The five values follow the five headings in order.
			model.addRow(new Object[] { indexes[i].getName(), columns.toString(), Boolean.valueOf(indexes[i].isUnique()),
					Boolean.valueOf(indexes[i].isClustered()), new Integer(indexes[i].getFillFactor()) });
		}
	}
}
