/*
 * Checks where placeSubtree puts the boxes of a plan tree built in a JGraph model, with an edge
 * from each input to its step. The test reads the resulting bounds back from each node's
 * attributes and compares them with the layout's level and sibling gaps. It also compares the
 * returned value with the subtree's right edge.
 */
package com.alvino.sqlexplorer.ui.explain;

import static org.junit.Assert.assertEquals;

import com.alvino.sqlexplorer.ui.explain.model.PlanOperation;

import java.awt.geom.Rectangle2D;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.junit.Test;

/**
 * The query plan is drawn as a tree: the inputs of a step one level below it,
 * side by side in their order, and the step centred over them.
 */
public class PlanTreeLayoutTest {

    @Test
    public void inputsLieSideBySideBelowTheirStep() {
        PlanNode root = new PlanNode(new PlanOperation("join", null));
        PlanNode left = new PlanNode(new PlanOperation("scan", null));
        PlanNode right = new PlanNode(new PlanOperation("index", null));
        JGraph graph = new JGraph(new DefaultGraphModel());
        graph.getGraphLayoutCache().insert(new Object[] {root, left, right,
                new PlanEdge(left, root), new PlanEdge(right, root)});

        PlanTreeLayout layout = new PlanTreeLayout(graph);
        // The subtree starts at x 0, and the returned value is the right edge the subtree reaches.
        int end = layout.placeSubtree(root, 0, 0);

        Rectangle2D r = GraphConstants.getBounds(root.getAttributes());
        Rectangle2D a = GraphConstants.getBounds(left.getAttributes());
        Rectangle2D b = GraphConstants.getBounds(right.getAttributes());
        assertEquals(r.getCenterY() + PlanTreeLayout.levelGap, a.getCenterY(), 0.001);
        assertEquals(a.getCenterY(), b.getCenterY(), 0.001);
        // The two inputs are ordered by x here, so the test holds whichever of them the layout
        // places first.
        Rectangle2D first = a.getX() <= b.getX() ? a : b;
        Rectangle2D second = first == a ? b : a;
        assertEquals(0, first.getX(), 0.001);
        assertEquals(first.getMaxX() + PlanTreeLayout.siblingGap, second.getX(), 0.001);
        // If both inputs were 80 wide with a sibling gap g, they would span 0 to 160 + g, and the
        // step's centre would sit at (160 + g) / 2.
        assertEquals((first.getX() + second.getMaxX()) / 2, r.getCenterX(), 0.001);
        assertEquals(second.getMaxX(), end, 0.001);
    }

    @Test
    public void aStepWiderThanItsInputsKeepsToItsOwnPlace() {
        PlanNode root = new PlanNode(new PlanOperation("join", null));
        PlanNode input = new PlanNode(new PlanOperation("scan", null));
        JGraph graph = new JGraph(new DefaultGraphModel());
        graph.getGraphLayoutCache().insert(new Object[] {root, input, new PlanEdge(input, root)});
        // Preset widths: the step, at 150, is wider than its one input, at 80.
        GraphConstants.setBounds(root.getAttributes(), new Rectangle2D.Double(0, 0, 150, 30));
        GraphConstants.setBounds(input.getAttributes(), new Rectangle2D.Double(0, 0, 80, 30));

        int end = new PlanTreeLayout(graph).placeSubtree(root, 100, 0);

        assertEquals(100, GraphConstants.getBounds(root.getAttributes()).getX(), 0.001);
        // Starting at 100, the step's own width of 150 outreaches the 80-wide input, so the
        // subtree ends at 100 + 150 = 250.
        assertEquals(250, end);
    }
}
