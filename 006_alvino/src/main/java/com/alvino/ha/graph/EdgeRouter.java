package com.alvino.ha.graph;

import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.Router;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

/**
 * Edge router that draws lines between model nodes 
 */
public class EdgeRouter extends Router {
	/**
	 * Route a single edge line from the source to the destination 
	 * @param edge The edge being routed
	 */
	public void route( Edge edge ) {
		// Don't bother optimizing if it is the wrong type of edge
		if (!(edge instanceof ModelEdge)) return;
		ModelEdge redge=(ModelEdge)edge;

		// Only edges starting at a model of type 1 are routed
		if (((ModelNode)redge.getStartNode()).getModel().getType()!=1) return;
		Point p1=((ModelNode)redge.getStartNode()).getEdgeLabelPoint((ModelEdge)edge),
			  p2=((ModelNode)redge.getEndNode()).getEdgeLabelPoint((ModelEdge)edge);
		List points=redge.getPoints(); points.clear();
		Rectangle r1=((ModelNode)redge.getStartNode()).getBounds(),
				  r2=((ModelNode)redge.getEndNode()).getBounds();

		// Create 4 bend points between the nodes
		int midy=(r1.y+r2.y)/2;
		if (r1.getMinY()>r2.getMaxY()) {
			points.add(new Point(p1.x,r1.y));
			points.add(new Point(p1.x,p1.y));
			points.add(new Point(p2.x,p1.y));
			points.add(new Point(p2.x,r2.y+r2.height));
		} else if (r1.getMaxY()<r2.getMinY()) {
			points.add(new Point(p1.x,r1.y+r1.height));
			points.add(new Point(p1.x,p1.y));
			points.add(new Point(p2.x,p1.y));
			points.add(new Point(p2.x,r2.y));
		} else {
			points.add(new Point(p1.x,r1.y));
			points.add(new Point(p1.x,p1.y));
			points.add(new Point(p2.x,p1.y));
			points.add(new Point(p2.x,r2.y));
		}
	}
}
