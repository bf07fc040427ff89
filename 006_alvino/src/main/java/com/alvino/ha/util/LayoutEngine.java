package com.alvino.ha.util;

import com.alvino.ha.graph.ModelNode;

import java.awt.Rectangle;

/**
 * Places the nodes of a topology graph: the root at the top, the other servers in a row below it.
 */
public class LayoutEngine {
    private static final int MARGIN = 20;
    private static final int GAP = 40;

    public void arrange(ModelNode root, ModelNode[] nodes) {
        Rectangle r = root.getLayout().getBounds();
        root.getLayout().setLocation(MARGIN, MARGIN);
        int x = MARGIN;
        int y = MARGIN + r.height + GAP;
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == root) {
                continue;
            }
            Rectangle b = nodes[i].getLayout().getBounds();
            nodes[i].getLayout().setLocation(x, y);
            x += b.width + GAP;
        }
    }
}
