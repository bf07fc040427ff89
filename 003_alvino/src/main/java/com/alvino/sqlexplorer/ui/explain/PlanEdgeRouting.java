/*
 * Computes the bend points JGraph draws for each plan edge, turning an edge into right-angled
 * segments or, for an edge whose ends share one cell, a small hook under that cell. JGraph calls
 * route(cache, edge), which copies the edge's current points and hands the copy to route(edge,
 * points). That method finds where the two ends sit, builds the hook points and writes them
 * between the first and last entries of the list. The first and last entries themselves are never
 * replaced.
 */
package com.alvino.sqlexplorer.ui.explain;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jgraph.graph.CellView;
import org.jgraph.graph.Edge;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.PortView;

public class PlanEdgeRouting implements Edge.Routing {

    // the graph asks for the points of an edge in this form
    public List route(GraphLayoutCache cache, EdgeView edge) {
        // Works on a copy, so the edge view's own point list is left unchanged.
        List points = new ArrayList(edge.getPoints());
        route(edge, points);
        return points;
    }

    public int getPreferredLineStyle(EdgeView edge) {
        return NO_PREFERENCE;
    }

    /**
     * The end points found here only place the hooks. Index 0 and the last index of routpoints
     * keep whatever points they already held.
     */
    public void route(EdgeView edge, List routpoints) {
        int n = routpoints.size();
        Point2D source = edge.getPoint(0);
        Point2D target = edge.getPoint(n - 1);

        // A port end uses the port's location, and any other cell end uses its bounds' centre. A
        // null end keeps the stored point.
        if (edge.getSource() instanceof PortView) {
            source = ((PortView) edge.getSource()).getLocation(null);
        } else if (edge.getSource() != null) {
            Rectangle2D bounds = edge.getSource().getBounds();
            source = edge.getAttributes().createPoint(
                    bounds.getCenterX(),
                    bounds.getCenterY());
        }
        if (edge.getTarget() instanceof PortView) {
            target = ((PortView) edge.getTarget()).getLocation(null);
        } else if (edge.getTarget() != null) {
            Rectangle2D bounds = edge.getTarget().getBounds();
            target = edge.getAttributes().createPoint(
                    bounds.getCenterX(),
                    bounds.getCenterY());
        }

        // Without a source the list is returned untouched.
        if (source == null) {
            return;
        }
        if (target != null) {
            // Additional points bending the edge
            Point2D[] hook;

            // The four points lie 10 units below the cell's bottom border, at one third and two
            // thirds of its width.
            if (edge.getSource() == edge.getTarget() && edge.getSource() != null) {
                // Loop on one cell: a hook below the cell's bottom border
                CellView sourceObject = edge.getSource().getParentView();
                Rectangle2D bounds = sourceObject.getBounds();
                double tierEdgeWidth = bounds.getWidth() / 3;
                hook = new Point2D[4];
                hook[0] = edge.getAttributes().createPoint(bounds.getX() + tierEdgeWidth, bounds.getY() + bounds.getHeight());
                hook[1] = edge.getAttributes().createPoint(bounds.getX() + tierEdgeWidth, bounds.getY() + bounds.getHeight() + 10);
                hook[2] = edge.getAttributes().createPoint(bounds.getX() + 2 * tierEdgeWidth, bounds.getY() + bounds.getHeight() + 10);
                hook[3] = edge.getAttributes().createPoint(bounds.getX() + 2 * tierEdgeWidth, bounds.getY() + bounds.getHeight());
            } else {
                double rr = Math.abs(source.getX() - target.getX());
                double rb = Math.abs(source.getY() - target.getY());

                double posX = source.getX() + (target.getX() - source.getX()) / 2;
                double posY = source.getY() + (target.getY() - source.getY()) / 2;

                // Orthogonal bend at half the vertical distance
                hook = new Point2D[2];
                // Example: source (100,50) and target (200,170) give posY 110, so the hooks are
                // (100,110) and (200,110). The line drops, runs across, then drops again.
                hook[0] = edge.getAttributes().createPoint(source.getX(), posY);
                hook[1] = edge.getAttributes().createPoint(target.getX(), posY);
            }
            //Add hook points:
            for (int i = 0; i < hook.length; i++) {
                // Index i+1 is overwritten only while it lies before the last entry, so the end
                // point is never replaced. For a two-point list [s,t], the hooks are inserted,
                // giving [s,h0,h1,t].
                if (routpoints.size() > i + 2)
                    routpoints.set(i + 1, hook[i]);
                else
                    routpoints.add(i + 1, hook[i]);
            }

            // Drop surplus points left before the end point
            while (routpoints.size() > hook.length + 2) {
                // Example: [s,a,b,c,t] becomes [s,h0,h1,c,t] after the loop, and c is removed,
                // which leaves [s,h0,h1,t].
                routpoints.remove(routpoints.size() - 2);
            }
        }
    }
}
