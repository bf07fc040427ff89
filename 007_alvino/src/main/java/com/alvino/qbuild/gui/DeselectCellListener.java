/*
 * Clears the selected flag of one graph cell when its action fires, then refreshes the editor's
 * build model; the cell must be a Config, or the cast throws ClassCastException.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jgraph.graph.GraphCell;

/**
 * {@code ActionListener} that deselects a graph cell.
 * 
 */
class DeselectCellListener implements ActionListener {
	DeselectCellListener(final GraphEditor graphEditor, final GraphCell cell) {
		this.graphEditor = graphEditor;
		this.cell = cell;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		((Config) this.cell).setSelected(false);
		GraphEditor.getBuildModel(graphEditor).refresh();
	}

	/* The cell to be deselected */
	private final GraphCell cell;
	private final GraphEditor graphEditor;
}
