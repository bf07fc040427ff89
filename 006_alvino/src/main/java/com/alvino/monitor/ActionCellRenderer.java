package com.alvino.monitor;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the object chosen for a page of the {@link MonitorEditDialog}.
 */
class ActionCellRenderer extends DefaultTableCellRenderer {

	ActionCellRenderer(MonitorEditDialog dialog) {
	}
}
