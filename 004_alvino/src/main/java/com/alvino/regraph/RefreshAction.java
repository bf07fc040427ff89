/*
 * Swing action with a given label that asks its DiagramView to refresh the diagram when it fires.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction
{
	private final DiagramView graph;

RefreshAction(DiagramView graph, String text)
{
	super(text);
	this.graph = graph;
}
public void actionPerformed(ActionEvent e)
{
	graph.refreshDiagram();
}
}
