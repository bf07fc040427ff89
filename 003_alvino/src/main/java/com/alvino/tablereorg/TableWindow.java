package com.alvino.tablereorg;

import javax.swing.JTable;

/**
 * The table of the reorganisation's list, with the tooltips of its cells.
 */
class TableWindow extends JTable {
	private final TableReorgPanel panel;

	TableWindow(TableReorgPanel panel) {
		this.panel = panel;
		addMouseMotionListener(new TableTooltipListener(this));
	}

	static TableReorgPanel panelOf(TableWindow window) {
		return window.panel;
	}
}
