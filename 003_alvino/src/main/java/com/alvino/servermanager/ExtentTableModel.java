package com.alvino.servermanager;

import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.util.SortableTableModel;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The extents of a table one by one: shown as formatted text, sorted by the raw figures in detailRows.
 */
class ExtentTableModel extends DefaultTableModel implements SortableTableModel {

	Vector detailRows;
	private final TableStatsLibrary owner;

	ExtentTableModel(TableStatsLibrary owner, Vector rows, TETableMetaData metaData) {
		super(rows, new Vector(Collections.nCopies(5, "")));
		this.owner = owner;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Object getComparableValueAt(int row, int column) {
		if (row < 0) {
			return null;
		}
		Object value = ((Vector) (detailRows != null ? detailRows : dataVector).elementAt(row)).elementAt(column);
		return value instanceof Integer ? new Long(((Integer) value).longValue()) : value;
	}
}
