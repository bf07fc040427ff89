package com.alvino.regraph;

import com.alvino.ifxstudio.api.reference.ReferenceLink;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class LinkComponent extends JComponent {
    ReferenceLink link;
    NodeComponent fromNode;
    NodeComponent toNode;
    Color color;
    private ComponentMoveListener boundsListener = new ComponentMoveListener(this, null);

    public LinkComponent(ReferenceLink link, NodeComponent fromNode, NodeComponent toNode) {
        this.fromNode = fromNode;
        this.toNode = toNode;
        this.link = link;
        this.setOpaque(false);
        fromNode.addComponentListener(boundsListener);
        toNode.addComponentListener(boundsListener);
        color = new Color(0, 0, 255);
        updateBounds();
    }

    public void paint(Graphics graphics) {
        Rectangle bounds = this.getBounds();
        Rectangle fromBounds = this.fromNode.getBounds();
        Rectangle toBounds = this.toNode.getBounds();
        // Moves the node rectangles from the parent's coordinates into this component's own,
        // because painting is relative to its top-left corner. For example, nodes at x 10 and 50
        // under a link at x 6 become local x 4 and 44.
        fromBounds.x -= bounds.x;
        fromBounds.y -= bounds.y;
        toBounds.x -= bounds.x;
        toBounds.y -= bounds.y;
        Point fromCenter = new Point(fromBounds.x + fromBounds.width / 2, fromBounds.y + fromBounds.height / 2);
        Point toCenter = new Point(toBounds.x + toBounds.width / 2, toBounds.y + toBounds.height / 2);
        Color previousColor = graphics.getColor();
        graphics.setColor(this.color);
        graphics.drawLine(fromCenter.x, fromCenter.y, toCenter.x, toCenter.y);
        // The dot's top-left corner sits on the target center, so the dot extends five pixels
        // right and down from it.
        graphics.fillOval(toCenter.x, toCenter.y, 5, 5);
        graphics.setColor(previousColor);
    }

    private void updateBounds() {
        Rectangle area = this.fromNode.getBounds().union(this.toNode.getBounds());
        // Adds four pixels on each side, so width and height both grow by eight. For example,
        // nodes (10,10,20,20) and (50,50,20,20) give (6,6,68,68).
        area.grow(4, 4);
        this.setBounds(area);
        this.invalidate();
    }

    static void updateBoundsOf(LinkComponent component) {
        component.updateBounds();
    }
}
