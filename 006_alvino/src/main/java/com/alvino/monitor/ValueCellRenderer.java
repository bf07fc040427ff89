package com.alvino.monitor;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the value column of the monitor document's table, right aligned.
 */
class ValueCellRenderer extends DefaultTableCellRenderer {

	final MonitorDocument document;

	ValueCellRenderer(MonitorDocument document) {
		this.document = document;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
}
