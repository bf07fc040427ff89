package com.alvino.servermanager;

import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.util.Vector;

/**
 * The extents of a table one by one: shown as formatted text, sorted by the raw figures in detailRows.
 */
class ExtentTableModel extends DeviceDistributionModel {

	ExtentTableModel(TableStatsLibrary owner, Vector rows, TETableMetaData metaData) {
		super(owner, rows, 5);
	}
}
