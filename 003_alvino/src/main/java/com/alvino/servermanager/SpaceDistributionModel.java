package com.alvino.servermanager;

import com.alvino.ifxstudio.util.SortableTableModel;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The space a table takes in each dbspace, with the fragment held there: shown as formatted text, sorted by the raw figures in detailRows.
 */
class SpaceDistributionModel extends DefaultTableModel implements SortableTableModel {

	Vector detailRows;
	private final TableStatsLibrary owner;

	SpaceDistributionModel(TableStatsLibrary owner, Vector rows) {
		super(rows, new Vector(Collections.nCopies(7, "")));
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

	/** Drops the fragment column, for tables that are not fragmented. */
	void trimColumns() {
		setColumnCount(getColumnCount() - 1);
	}
}
