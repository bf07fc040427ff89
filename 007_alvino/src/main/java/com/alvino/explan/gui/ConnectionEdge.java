/*
 * Joins two graph nodes by an edge whose jgraph ends are the nodes' first children. The edge is
 * drawn with a filled end marker, cannot be selected and is routed by EdgeRouter. The nodes
 * themselves are kept so callers can get them back.
 */
package com.alvino.explan.gui;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.GraphConstants;

public class ConnectionEdge extends DefaultEdge {
   private GraphNode target;
   private GraphNode source;

   public ConnectionEdge(GraphNode source, GraphNode target) {
      super("");
      this.setTarget(target.getChildAt(0));
      this.setSource(source.getChildAt(0));
      this.target = target;
      this.source = source;
      GraphConstants.setLineEnd(this.getAttributes(), 2);
      GraphConstants.setEndSize(this.getAttributes(), 7);
      GraphConstants.setEndFill(this.getAttributes(), true);
      GraphConstants.setSelectable(attributes, false);
      GraphConstants.setRouting(this.getAttributes(), new EdgeRouter());
   }

   public GraphNode getTargetNode() {
      return target;
   }

   public GraphNode getSourceNode() {
      return source;
   }
}
