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
		this(owner, rows, 4);
	}

	/** The extent and space models of the same statistics: the same rows, another number of columns. */
	DeviceDistributionModel(TableStatsLibrary owner, Vector rows, int columns) {
		super(rows, new Vector(Collections.nCopies(columns, "")));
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
