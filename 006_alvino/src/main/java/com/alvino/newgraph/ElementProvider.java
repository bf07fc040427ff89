/*
 * Supplies node and edge objects for a GraphPanel, including nodes for one given element.
 */
package com.alvino.newgraph;

public interface ElementProvider {
	Object[] createNodes(GraphPanel graphPanel);

	Object[] createNodesFor(Object element, GraphPanel graphPanel);

	Object[] createEdges(GraphPanel graphPanel);
}
