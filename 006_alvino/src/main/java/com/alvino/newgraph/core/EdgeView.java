package com.alvino.newgraph.core;

import java.awt.Graphics;

import com.alvino.newgraph.util.GraphUtils;

/**
 * Draws an edge as the polyline through its points, in the current colour.
 */
public class EdgeView {

    public void draw(Graphics g, Edge edge) {
        paintEdge(g, edge);
    }

    public void paintEdge(Graphics g, Edge edge) {
        GraphUtils.drawPolyline(edge.getPoints(), g);
    }
}
