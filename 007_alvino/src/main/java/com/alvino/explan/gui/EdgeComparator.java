/*
 * Orders connection edges by the rank of their source nodes in the model, highest rank first.
 */
package com.alvino.explan.gui;

import java.util.Comparator;

import org.jgraph.graph.GraphModel;

class EdgeComparator implements Comparator {
   private final GraphNode node;
   private final GraphModel model;
   EdgeComparator(GraphNode source, GraphModel model) {
      this.node = source;
      this.model = model;
   }

   public int compare(Object o1, Object o2) {
      GraphNode x1 = ((ConnectionEdge)o1).getSourceNode();
      GraphNode x2 = ((ConnectionEdge)o2).getSourceNode();
      int value1 = GraphNode.rankOf(x1, model);
      int value2 = GraphNode.rankOf(x2, model);
      // Ranks 3 and 5 give -3 + 5 = 2, so the edge whose source ranks 5 sorts first.
      return -value1 + value2;
   }
}
