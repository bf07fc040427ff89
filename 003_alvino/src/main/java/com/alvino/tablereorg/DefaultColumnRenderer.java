/*
 * Keeps a reference to its owning panel; all drawing is left to DefaultTableCellRenderer as it
 * stands.
 */
package com.alvino.tablereorg;

import javax.swing.table.DefaultTableCellRenderer;

class DefaultColumnRenderer extends DefaultTableCellRenderer {
	private final TableReorgPanel owner;

	DefaultColumnRenderer(TableReorgPanel owner) {
		this.owner = owner;
	}
}
