/*
 * Callbacks that GraphModel.fireEvent calls; modelChanged gets the whole model, and the others get
 * the affected node or edge.
 */
package com.alvino.newgraph;

import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.GraphItem;

public interface GraphListener {
	void modelChanged(GraphModel model);
	void edgeAdded(Edge edge);
	void edgeRemoved(Edge edge);
	void nodeAdded(GraphItem node);
	void nodeRemoved(GraphItem node);
}
