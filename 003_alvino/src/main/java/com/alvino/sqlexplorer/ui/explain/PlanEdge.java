package com.alvino.sqlexplorer.ui.explain;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;

/**
 * The edge of the execution plan.
 * 
 */
public class PlanEdge extends DefaultEdge {

    private DefaultGraphCell targetNode;
    private DefaultGraphCell sourceNode;

    public static boolean layoutFlag = false;

    /**
     * Constructs the edge object from one Node to the other.
     * 
     * @param source The source node.
     * @param target The target node.
     */
    public PlanEdge(DefaultGraphCell source, DefaultGraphCell target) {
        super("");
        // Source and target are the ports of the nodes, each node's first child.
        setTarget(target.getChildAt(0));
        setSource(source.getChildAt(0));

        this.targetNode = target;
        this.sourceNode = source;

        GraphConstants.setLineEnd(getAttributes(), GraphConstants.ARROW_TECHNICAL);
        GraphConstants.setEndSize(getAttributes(), 7);
        GraphConstants.setEndFill(getAttributes(), true);
        GraphConstants.setSelectable(attributes, false);
        GraphConstants.setRouting(getAttributes(), new PlanEdgeRouting());
    }

    public PlanNode getTargetNode() {
        return (PlanNode) targetNode;
    }
    
    public PlanNode getSourceNode() {
        return (PlanNode) sourceNode;
    }

}
