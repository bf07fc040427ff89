package com.alvino.newgraph.core;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

/**
 * Lays out the points of an edge: by default a straight line between the centres of its ends.
 */
public class Router {

    public void update(Edge edge) {
        route(edge);
    }

    public void route(Edge edge) {
        List points = edge.getPoints();
        points.clear();
        if (edge.getSource() == null || edge.getTarget() == null) {
            return;
        }
        Rectangle from = edge.getSource().getBounds();
        Rectangle to = edge.getTarget().getBounds();
        points.add(new Point((int) from.getCenterX(), (int) from.getCenterY()));
        points.add(new Point((int) to.getCenterX(), (int) to.getCenterY()));
    }
}
