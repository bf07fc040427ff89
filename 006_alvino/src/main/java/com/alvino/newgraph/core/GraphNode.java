/*
 * Shows a graph item as a transparent panel and turns mouse drags into step-by-step moves handed
 * to its controller. The controller also receives the panel's mouse events.
 */
package com.alvino.newgraph.core;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The view of a graph item on the graph panel; dragging it moves the selected nodes.
 */
public class GraphNode extends JPanel {

    protected GraphItem item;
    private NodeController controller;
    private Point dragStart;

    public GraphNode(GraphItem item) {
        this.item = item;
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Kept in the parent's coordinates, so the offsets stay correct while the panel
                // itself moves under the pointer.
                dragStart = SwingUtilities.convertPoint(GraphNode.this, e.getPoint(), getParent());
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                if (controller == null || dragStart == null) {
                    return;
                }
                Point p = SwingUtilities.convertPoint(GraphNode.this, e.getPoint(), getParent());
                controller.moveNode(GraphNode.this, p.x - dragStart.x, p.y - dragStart.y);
                // Each move is measured from the previous event: a press at (10,10) and a drag to
                // (15,12) give moveNode(5,2), and the next event is measured from (15,12).
                dragStart = p;
            }
        });
    }

    public GraphItem getItem() {
        return item;
    }

    public void setController(NodeController controller) {
        // Removing the previous controller stops it from receiving this panel's mouse events once
        // it has been replaced.
        if (this.controller != null) {
            removeMouseListener(this.controller);
        }
        this.controller = controller;
        addMouseListener(controller);
    }

    public NodeController getController() {
        return controller;
    }

    public void refresh() {
        revalidate();
        repaint();
    }
}
