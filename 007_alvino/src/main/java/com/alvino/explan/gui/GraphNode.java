package com.alvino.explan.gui;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphModel;

/**
 * A step of a query plan in the graph: a cell with one port that the edges join.
 */
public class GraphNode extends DefaultGraphCell {
   public static boolean altMode;

   public GraphNode(Object userObject) {
      super(userObject);
      add(new DefaultPort());
   }

   /** The number of edges that join the node in the model. */
   static int rankOf(GraphNode node, GraphModel model) {
      return DefaultGraphModel.getEdges(model, new Object[] {node.getChildAt(0)}).size();
   }
}
