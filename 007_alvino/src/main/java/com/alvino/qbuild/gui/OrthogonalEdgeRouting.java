/*
 * Routes a jgraph edge as four points: its two end points plus two bends placed beside the parent
 * views of its source and target, so the line leaves and enters sideways. The layout cache calls
 * the two-argument route, which copies the view's points and lets the list version rewrite them.
 */
package com.alvino.qbuild.gui;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.jgraph.graph.CellView;
import org.jgraph.graph.Edge;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphLayoutCache;

class OrthogonalEdgeRouting implements Edge.Routing {

    public void route(EdgeView edge, List points) {
        // An edge with a loose end keeps its points unchanged.
        if (edge.getSource() == null || edge.getTarget() == null) {
            return;
        }
        
        CellView sourceParent = edge.getSource().getParentView();
        CellView targetParent = edge.getTarget().getParentView();
        
        // The end points are kept as given; only the middle is rebuilt.
        Object first = points.get(0);
        Object last = points.get(points.size()-1);
        
        Point2D srcPT = edge.getPoint(0);
        Point2D dstPT = edge.getPoint(points.size()-1);
        double sum = srcPT.getX() + dstPT.getX();

        int minLength = 20;
        
        // horizontal offset: half the gap between the two views, at most minLength
        int sourceRdx = (int) Math.abs(sourceParent.getBounds().getMaxX() - targetParent.getBounds().getMinX()) / 2;
        int targetRdx = (int) Math.abs(targetParent.getBounds().getMaxX() - sourceParent.getBounds().getMinX()) / 2;
        
        // Source right edge 100 and target left edge 160 give sourceRdx 30; with targetRdx larger,
        // dx is capped at 20.
        int dx = Math.min(Math.min(sourceRdx, targetRdx), minLength);
                
        // compute new points
        Point2D newPoint1;
        Point2D newPoint2;
        if (sourceParent.getBounds().getMaxX() < targetParent.getBounds().getMinX()) {
            // In that example the bends sit at x 120 and x 140, at the heights of the source and
            // target points.
            newPoint1 = new Point2D.Double(sourceParent.getBounds().getMaxX() + dx, srcPT.getY());
            newPoint2 = new Point2D.Double(targetParent.getBounds().getMinX() - dx, dstPT.getY());
        } else if (sourceParent.getBounds().getMinX() > targetParent.getBounds().getMaxX()) {
            newPoint1 = new Point2D.Double(sourceParent.getBounds().getMinX() - dx, srcPT.getY());
            newPoint2 = new Point2D.Double(targetParent.getBounds().getMaxX() + dx, dstPT.getY());
        } else if (edge.getSource() == edge.getTarget()) {
            // A self-loop goes out half of dx to the right, with the first bend 5 pixels below the
            // start and the second 5 above the end.
            newPoint1 = new Point2D.Double(sourceParent.getBounds().getMaxX() + dx/2, srcPT.getY() + 5);
            newPoint2 = new Point2D.Double(targetParent.getBounds().getMaxX() + dx/2, dstPT.getY() - 5);
        } else {
            // Overlapping views route round the right: both bends sit 20 pixels past the rightmost
            // edge.
            double x = Math.max(sourceParent.getBounds().getMaxX(), targetParent.getBounds().getMaxX());
            newPoint1 = new Point2D.Double(x + minLength, srcPT.getY());
            newPoint2 = new Point2D.Double(x + minLength, dstPT.getY());
        }
        
        // set points
        points.clear();
        points.add(first);
        points.add(newPoint1);
        points.add(newPoint2);
        points.add(last);
    }
        

    /** Routes through the points of the view, as the graph's layout cache asks. */
    public List route(GraphLayoutCache cache, EdgeView edge) {
        List points = new ArrayList(edge.getPoints());
        route(edge, points);
        return points;
    }

    public int getPreferredLineStyle(EdgeView edge) {
        return NO_PREFERENCE;
    }
}
