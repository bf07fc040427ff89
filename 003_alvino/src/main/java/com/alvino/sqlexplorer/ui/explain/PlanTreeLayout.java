/*
 * Lays out an execution plan as a tree. The children of a node are the source nodes of its
 * incoming edges. placeSubtree recurses over them, placing leaves from left to right and centring
 * each parent over the span of its children. The new bounds are written into each node's attribute
 * map and gathered in cellAttributes. applyChanges then sends them to the layout cache in a single
 * edit, so it must run after placeSubtree. subtreeBottom gives the lowest y a subtree reaches.
 */
package com.alvino.sqlexplorer.ui.explain;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;

/**
 * PlanTreeLayout - Creates a tree layout for Jgraph Model
 */
public class PlanTreeLayout {

    /**
     * Both gaps are static, so building any layout on a large-font system changes them for every
     * instance.
     */
    public static int levelGap = 120;
    public static int siblingGap = 15;

    private JGraph graph;

    private HashMap cellAttributes = new HashMap();

    public PlanTreeLayout(JGraph graph) {
        this.graph = graph;
        boolean isLargeFont = GUIDefaults.isWindowsLargeFont();

        // Scale the gaps with the font on large-font systems
        if (isLargeFont) {
            // The scaling starts from the base constants, not the current values, so building
            // several layouts does not compound it.
            levelGap = (int) (120 * GUIDefaults.getFontScaleFactor());
            siblingGap = (int) (15 * GUIDefaults.getFontScaleFactor());
        }
    }

    /**
     * Places the subtree below the given node.
     *
     * @return The right x coordinate of the placed subtree.
     */
    public int placeSubtree(PlanNode parent, int x, int y) {
        AttributeMap attr = parent.getAttributes();
        Rectangle2D parentBounds = GraphConstants.getBounds(attr);
        // The sort fixes the left-to-right order of the children.
        Object[] edges = parent.getSortedIncomingEdges(graph.getModel());

        int width = 0;
        // Here y is the node's vertical centre, and a leaf is at least 21 units high. The returned
        // value is the leaf's right edge.
        if (edges.length == 0) {
            width = (int) (x + parentBounds.getWidth());
            double height = Math.max(parentBounds.getHeight(), 21);
            GraphConstants.setBounds(attr, new Rectangle2D.Double(
                    x,
                    y - height / 2,
                    parentBounds.getWidth(),
                    height));
            // Collected here, applied in applyChanges()
            cellAttributes.put(parent, attr);
            return width;
        }
        width = x;
        // Each child starts at the previous child's right edge plus siblingGap and sits one
        // levelGap lower.
        for (int i = 0; i < edges.length; i++) {
            width = placeSubtree(((PlanEdge) edges[i]).getSourceNode(),
                    width,
                    y + PlanTreeLayout.levelGap);
            if (i != edges.length - 1) {
                width += PlanTreeLayout.siblingGap;
            }
        }
        // A parent wider than its children widens the span to its own width.
        if (width - x < parentBounds.getWidth()) {
            width = (int) parentBounds.getWidth() + x;
        }
        // Centre the parent over its children
        double xOffset = (width - x) / 2.0 - parentBounds.getWidth() / 2.0;
        double height = Math.max(parentBounds.getHeight(), 21);

        // Example: with x=0, children ending at 300 and a parent 100 wide, xOffset is 150-50=100.
        // The parent therefore spans 100 to 200.
        GraphConstants.setBounds(attr, new Rectangle2D.Double(x + xOffset, y - height / 2, parentBounds.getWidth(), height));
        cellAttributes.put(parent, attr);
        return width;
    }

    /**
     * Children are all given the same y, so the result is y plus levelGap times the depth minus
     * one. With a chain of three nodes, y=50 and a gap of 120, the result is 290.
     */
    public int subtreeBottom(PlanNode parent, int y) {
        Object[] edges = DefaultGraphModel.getIncomingEdges(graph.getModel(), parent);
        int retval = 0;
        if (edges.length == 0) {
            return y;
        }
        for (int i = 0; i < edges.length; i++) {
            int subBottom = subtreeBottom(((PlanEdge) edges[i]).getSourceNode(),
                    y);
            retval = Math.max(subBottom, retval);
        }

        retval += PlanTreeLayout.levelGap;
        return retval;
    }

    public void applyChanges() {
        // This map holds the same attribute maps that were modified during placement.
        graph.getGraphLayoutCache().edit(cellAttributes);
    }

}
