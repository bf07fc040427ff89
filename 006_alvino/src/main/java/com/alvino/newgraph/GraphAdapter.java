/*
 * Gives empty bodies for every GraphListener callback, so a subclass overrides only the events it
 * needs and ignores the rest.
 */
package com.alvino.newgraph;

import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.GraphItem;

public class GraphAdapter implements GraphListener {
    public void modelChanged(GraphModel model) {
    }

    public void edgeAdded(Edge edge) {
    }

    public void edgeRemoved(Edge edge) {
    }

    public void nodeAdded(GraphItem node) {
    }

    public void nodeRemoved(GraphItem node) {
    }
}
