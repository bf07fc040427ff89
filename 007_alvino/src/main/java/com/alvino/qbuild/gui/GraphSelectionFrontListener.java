package com.alvino.qbuild.gui;

import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.GraphLayoutCache;

/**
 * Brings a selected cell to the front
 * 
 */
class GraphSelectionFrontListener implements GraphSelectionListener {

	private final GraphEditor graphEditor;

	/**
	 * Constructor
	 * 
	 * @param graphEditor
	 *            the editor
	 */
	GraphSelectionFrontListener(GraphEditor graphEditor) {
		this.graphEditor = graphEditor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.jgraph.event.GraphSelectionListener#valueChanged(org.jgraph.event
	 * .GraphSelectionEvent)
	 */
	public void valueChanged(GraphSelectionEvent e) {
		Object[] cells = e.getCells();

		GraphLayoutCache model = this.graphEditor.getGraphLayoutCache();
		model.toBack(model.getCells(model.getCellViews()));
		model.toFront(cells);
	}

}
