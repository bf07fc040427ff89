package com.alvino.monitor;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell of the {@link MonitorEditDialog}: a page by its name, other values as they are.
 */
class DefaultCellRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		super.setValue(value instanceof MonitorEntry ? ((MonitorEntry) value).name : value);
	}
}
