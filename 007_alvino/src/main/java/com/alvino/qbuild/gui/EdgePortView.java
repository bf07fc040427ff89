/*
 * Places the ends of edges on a port of a graph cell for the JGraph renderer. Both getLocation and
 * getEdgePoint take the cell's bounds from the parent view and get the vertical anchor from
 * computeAnchorY, which uses the port's own Y offset and the layout's top offset read through the
 * owner Config. The horizontal position depends on how the edge relates to its two ends.
 */
package com.alvino.qbuild.gui;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jgraph.graph.CellView;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.PortView;

class EdgePortView extends PortView {

    private GraphPort port;
    private final Config owner;

    public EdgePortView(Config owner,GraphPort p) {
        super(p);
        this.owner = owner;
        port = p;
    }

    /**
     * Works out where an edge meets this port. The entry flag only matters for a self-loop, and
     * with no edge the point sits at the centre of the cell's width, at the anchor height.
     */
    public Point2D getEdgePoint(EdgeView edge,
            boolean entry)  {
        Rectangle2D bounds = getParentView().getBounds();
        if (edge != null) {
            CellView viewFst =edge.getSource();
            // self-loop: entry and exit points are offset vertically
            if (viewFst == edge.getTarget()) {
                 if (entry)
                    return new Point2D.Double(bounds.getMaxX(),
                            this.computeAnchorY(bounds) + 5);
                 else
                    return new Point2D.Double(bounds.getMaxX(),
                            this.computeAnchorY(bounds) - 5);

            }
                // When both ends sit in the same parent cell, the edge attaches on that cell's
                // right side.
                if (edge.getSource() != null && edge.getTarget() != null
                        && edge.getSource().getParentView() ==
                        edge.getTarget().getParentView()) {
                    return new Point2D.Double(bounds.getMaxX(),
                            this.computeAnchorY(bounds));
                }
                // the locations computed here are not used
                if (this == edge.getSource()) {
                    List points = edge.getPoints();
                    if (points.size() > 1) {
                        Object pt = points.get(points.size() - 1);
                        if (pt instanceof PortView) {
                            ((PortView) pt).getLocation();
                        } else {
                            edge.getPoint(points.size() - 1);
                        }
                    }
                } else {
                    PortView sourcePort = (PortView) edge.getSource();
                    if (sourcePort != null) {
                        sourcePort.getLocation();
                    }
                }
                // If either end is missing, the point falls back to the horizontal centre.
                if (edge.getSource() == null || edge.getTarget() == null) {
                    return new Point2D.Double(bounds.getCenterX(),
                            this.computeAnchorY(bounds));
                }
                CellView other = edge.getSource().getParentView();
                CellView target = edge.getTarget().getParentView();
                Rectangle2D otherBounds = null;
                // The other cell is the target's cell when this port is the source, and the
                // source's cell otherwise.
                if (edge.getSource() == this) {
                    otherBounds = target.getBounds();
                } else {
                    otherBounds = other.getBounds();
                }
                // If this cell lies wholly to the right of the other cell, the edge uses the left
                // side. In every other case, overlap included, it uses the right side.
                if (bounds.getMinX() > otherBounds.getMaxX()) {
                    return new Point2D.Double(bounds.getMinX(),
                            this.computeAnchorY(bounds));
                } else if (bounds.getMaxX() < otherBounds.getMinX()) {
                    return new Point2D.Double(bounds.getMaxX(),
                            this.computeAnchorY(bounds));
                } else {
                    return new Point2D.Double(bounds.getMaxX(),
                            this.computeAnchorY(bounds));
                }
            }
        
        return new Point2D.Double(bounds.getCenterX(),
                this.computeAnchorY(bounds));
    }

    /**
     * Delegates with entry set, so a self-loop drawn through this overload gets the lower (+5)
     * point.
     */
    public Point2D getLocation(EdgeView edge) {
        return this.getEdgePoint(edge, true);
    }

    private int computeAnchorY(Rectangle2D bounds) {
        // The anchor is the cell top plus the port offset minus the layout top offset, cut to an
        // int. For minY 100, maxY 160 and top offset 20, a port offset of 30 gives 110. A port
        // offset of 5 gives 85, which is raised to 110. A port offset of 100 gives 180, which is
        // lowered to 158.
        int yPos =  (int) (bounds.getMinY() + this.port.getYOffset() - 
                Config.getGraphView(this.owner).getLayout().getTopOffset());
        if ((double) yPos < bounds.getMinY()) {
                yPos = (int) (bounds.getMinY() + 10.0);
        }

        if (((double) yPos) > bounds.getMaxY()) {
                yPos = (int) (bounds.getMaxY() - 2.0);
        }
        return yPos;
    }

    public Point2D getLocation() {
        Rectangle2D bounds = getParentView().getBounds();
        return new Point2D.Double(bounds.getCenterX(),
                this.computeAnchorY(bounds));
    }
}
