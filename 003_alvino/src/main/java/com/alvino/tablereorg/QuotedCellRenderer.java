package com.alvino.tablereorg;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows whether the name of a table is quoted.
 */
class QuotedCellRenderer extends DefaultTableCellRenderer {

	QuotedCellRenderer(TableWindow window) {
	}
}
