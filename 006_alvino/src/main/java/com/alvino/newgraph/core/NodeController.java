package com.alvino.newgraph.core;

import java.awt.event.MouseListener;

/**
 * Receives the mouse events and the moves of the node views of a graph.
 */
public interface NodeController extends MouseListener {
    void moveNode(GraphNode node, int dx, int dy);

    void resizeNode(GraphNode node, int dw, int dh);

    void toggleSelection(Object element);
}
