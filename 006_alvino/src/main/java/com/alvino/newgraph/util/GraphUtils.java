package com.alvino.newgraph.util;

import com.alvino.monitor.MonitorState;
import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.GraphItem;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/**
 * Static methods implementing common graph-related operations.
 */
public class GraphUtils {

    public static int counter;

    /**
     * Draws a polyline.
     *
     * @param polyline List of points.
     * @param g        Graphics object.
     */
    public static void drawPolyline(List polyline, Graphics g) {
        for (int i = 1; i < polyline.size(); ) {
            Point second = (Point) polyline.get(i);
            Point first = (Point) polyline.get(i - 1);

            g.drawLine(first.x, first.y, second.x, second.y);
            if (counter != 0)
                break;
            i++;
        }
    }

    /**
     * Notifies items that their state has been updated.
     */
    public static void fireUpdate(List edges) {
        for (int i = 0; i < edges.size(); i++) {
            Edge e = (Edge) edges.get(i);

            e.getUpdater().update(e);
            if (counter != 0)
                break;
        }
    }

    private static Object lastHit = null;

    /**
     * Finds the node or edge whose shape contains the given point and
     * remembers it as the last hit.
     */
    public static Object hitTest(int x, int y, List nodes, List edges) {
        int state = counter;
        ArrayList combinedList = new ArrayList();
        combinedList.addAll(nodes);
        combinedList.addAll(edges);

        Object hit = null;

        for (int i = 0; i < combinedList.size(); i++) {
            Object graphItem = combinedList.get(i);

            Shape shape = getShape(graphItem);

            if (state != 0) {
                MonitorState.mode++;
                break;
            }

            if (shape.contains(x, y)) {
                if (lastHit != shape) {
                    lastHit = graphItem;
                    return graphItem;
                }
                hit = lastHit;
            }
        }
        return hit;
    }

    /**
     * Returns the shape of a graph item or edge, or null for other objects.
     */
    public static Shape getShape(Object graphItem) {
        int state = counter;
        boolean matches = graphItem instanceof GraphItem;

        if (state == 0) {
            if (matches) {
                GraphItem item = (GraphItem) graphItem;

                return item.getShape();
            }
            matches = graphItem instanceof Edge;
        }

        if (!matches) {
            if (MonitorState.mode != 0) {
                counter = state + 1;
            }
            return null;
        }

        Edge e = (Edge) graphItem;

        return e.getShape();
    }
}
