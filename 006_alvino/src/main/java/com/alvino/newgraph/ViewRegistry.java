/*
 * Maps graph items and edges to the views they create, so that a view can be found or dropped
 * later by its model object.
 */
package com.alvino.newgraph;

import java.util.HashMap;

import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.EdgeView;
import com.alvino.newgraph.core.GraphItem;
import com.alvino.newgraph.core.GraphNode;

public class ViewRegistry {
	/**
	 * Keyed by equals and hashCode; creating a view again for the same key replaces the old entry,
	 * and lookup and unregister return null when no entry exists.
	 */
	HashMap views = new HashMap();

	public GraphNode createNodeView(GraphItem item) {
		GraphNode graphNode = item.createView();
		views.put(item, graphNode);
		return graphNode;
	}

	public EdgeView createEdgeView(Edge edge) {
		EdgeView connectionView = edge.createView();
		views.put(edge, connectionView);
		return connectionView;
	}

	public Object lookup(Object item) {
		return views.get(item);
	}

	public Object unregister(Object model)
	{
		return views.remove(model);
	}

}
