/*
 * Moves the diagram's cell navigator to its previous cell and scrolls that cell into view; with
 * controlFlag false it does nothing when there is no navigator.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ScrollToPreviousAction extends AbstractAction
{
	private final DiagramView graph;

ScrollToPreviousAction(DiagramView graph, String text)
{
	super(text);
	this.graph = graph;
}
public void actionPerformed(ActionEvent e)
{
	Object obj = DiagramView.getCellNavigator(graph);
	if (!DatabaseTree.controlFlag) {
		if (obj == null)
			return;

		obj = DiagramView.getCellNavigator(graph).previous();
	}
	
	graph.scrollCellToVisible(obj);
}
}
