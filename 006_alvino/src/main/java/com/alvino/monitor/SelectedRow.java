package com.alvino.monitor;

/**
 * A row of a {@link MonitorTableModel} chosen by its check box: the row and its page.
 */
class SelectedRow {

	final Object[] row;

	final MonitorEntry entry;

	SelectedRow(Object[] row) {
		this.row = row;
		this.entry = (MonitorEntry) row[MonitorTableModel.PAGE];
	}
}
