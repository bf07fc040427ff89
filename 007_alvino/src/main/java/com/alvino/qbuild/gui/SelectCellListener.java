package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jgraph.graph.GraphCell;

/**
 * {@code ActionListener} that selects a graph cell.
 * 
 */
class SelectCellListener implements ActionListener {

	SelectCellListener(final GraphEditor graphEditor, final GraphCell cell) {
		this.graphEditor = graphEditor;
		this.cell = cell;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		((Config) this.cell).setSelected(true);
		GraphEditor.getBuildModel(graphEditor).refresh();
	}

	/* The cell to be selected */
	private final GraphCell cell;
	private final GraphEditor graphEditor;
}
