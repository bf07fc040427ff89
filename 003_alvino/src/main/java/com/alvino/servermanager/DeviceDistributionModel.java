package com.alvino.servermanager;

import com.alvino.ifxstudio.util.SortableTableModel;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The extents of a table by device: shown as formatted text, sorted by the raw figures in detailRows.
 */
class DeviceDistributionModel extends DefaultTableModel implements SortableTableModel {

	Vector detailRows;
	private final TableStatsLibrary owner;

	DeviceDistributionModel(TableStatsLibrary owner, Vector rows) {
		super(rows, new Vector(Collections.nCopies(4, "")));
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
