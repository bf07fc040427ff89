package com.alvino.explan.gui;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jgraph.graph.CellView;
import org.jgraph.graph.Edge;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.PortView;

/**
* Routes the edges of the graph.  An edge whose source and target are the same
* is looped below the node through four points; any other edge bends through two
* points at half the height between its ends.
* @see ConnectionEdge
*/

public class EdgeRouter implements Edge.Routing {

   public void route(EdgeView edge, List points) {
      int size = points.size();

      Point2D pStart = edge.getPoint(0);
      if (edge.getSource() instanceof PortView)
         pStart = ((PortView)edge.getSource()).getLocation(null);
      else if (edge.getSource() != null) {
         Rectangle2D r = edge.getSource().getBounds();
         pStart = edge.getAttributes().createPoint(r.getCenterX(),r.getCenterY());
      }
      Point2D pEnd = edge.getPoint(size-1);
      if (edge.getTarget() instanceof PortView)
         pEnd = ((PortView)edge.getTarget()).getLocation(null);
      else if (edge.getTarget() != null) {
         Rectangle2D r = edge.getTarget().getBounds();
         pEnd = edge.getAttributes().createPoint(r.getCenterX(),r.getCenterY());
      }

      if (pStart == null || pEnd == null) return;

      //Entry points
      Point2D[] entryPoints;

      CellView source = edge.getSource();
      if (source == edge.getTarget() && edge.getSource() != null)
      {
         source = edge.getSource().getParentView();

         Rectangle2D r = source.getBounds();

         double radius = 10;
         double segment = r.getWidth()/3.0;

         entryPoints = new Point2D[]{
            edge.getAttributes().createPoint(r.getX()+segment,r.getY()+r.getHeight()),
            edge.getAttributes().createPoint(r.getX()+segment,r.getY()+r.getHeight()+radius),
            edge.getAttributes().createPoint(r.getX()+2.0*segment,r.getY()+r.getHeight()+radius),
            edge.getAttributes().createPoint(r.getX()+2.0*segment,r.getY()+r.getHeight())
         };
      }
      else {
         double dx = Math.abs(pStart.getX() - pEnd.getX());
         double dy = Math.abs(pStart.getY() - pEnd.getY());

         double midX = pStart.getX() + ((pEnd.getX()-pStart.getX())/2.0);
         double midY = pStart.getY() + ((pEnd.getY()-pStart.getY())/2.0);
         entryPoints = new Point2D[]{
            edge.getAttributes().createPoint(pStart.getX(),midY),
            edge.getAttributes().createPoint(pEnd.getX(),midY)
         };
      }

      int idx = 0;
      while (idx < entryPoints.length) {
         if (points.size() > idx+2)
            points.set(idx + 1, entryPoints[idx]);
         else
            points.add(idx + 1, entryPoints[idx]);
         idx++;
      }
      // drop the inner points that are left over beyond the entry points
      while (points.size() > entryPoints.length + 2) {
         points.remove(points.size()-2);
      }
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
