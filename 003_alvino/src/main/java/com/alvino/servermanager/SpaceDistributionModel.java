package com.alvino.servermanager;

import java.util.Vector;

/**
 * The space a table takes in each dbspace, with the fragment held there: shown as formatted text, sorted by the raw figures in detailRows.
 */
class SpaceDistributionModel extends DeviceDistributionModel {

	SpaceDistributionModel(TableStatsLibrary owner, Vector rows) {
		super(owner, rows, 7);
	}

	/** Drops the fragment column, for tables that are not fragmented. */
	void trimColumns() {
		setColumnCount(getColumnCount() - 1);
	}
}
