package com.alvino.sqlexplorer.ui.explain;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;

/**
 * Orders the edges that come into a node by the position of the nodes they come from.
 */
class TableOps implements Comparator {

	private final PlanNode node;
	private final GraphModel model;

	TableOps(PlanNode node, GraphModel model) {
		this.node = node;
		this.model = model;
	}

	public int compare(Object first, Object second) {
		double x1 = positionOf((PlanEdge) first);
		double x2 = positionOf((PlanEdge) second);
		return x1 < x2 ? -1 : x1 > x2 ? 1 : 0;
	}

	private double positionOf(PlanEdge edge) {
		Rectangle2D bounds = GraphConstants.getBounds(model.getAttributes(edge.getSourceNode()));
		return bounds == null ? 0 : bounds.getX();
	}
}
