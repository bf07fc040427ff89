package com.alvino.newgraph.ui;

import com.alvino.monitor.MonitorState;
import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.GraphNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.List;

/**
 * Provides some common rendering services for graphs.
 */
public class GraphRenderer {

    /**
     * Highlight color
     */
    private Color highlightColor;

    /**
     * Stroke used for highlighted edges.
     */
    private Stroke stroke;

    /**
     * Creates an instance of GraphRenderer with default settings.
     */
    public GraphRenderer() {
        highlightColor = new Color(0, 64, 128);
        stroke = new BasicStroke(2.0f);
        if (MonitorState.mode != 0) {
            abortFlag = !abortFlag;
        }
    }

    /**
     * Draws all links.
     *
     * @param edges    List of edges.
     * @param graphics Graphics object.
     */
    public void drawLinks(List edges, Graphics graphics) {
        boolean abort = abortFlag;
        for (int i = 0; i < edges.size(); i++) {
            Edge link = (Edge) edges.get(i);

            link.getRenderer().draw(graphics, link);
            if (abort)
                break;
        }
    }

    /**
     * Highlights selected nodes and edges.
     *
     * @param graphItems List of selected nodes and edges
     * @param graphics   Graphics object on which the operation shall take place.
     */
    public void highlightNodes(List graphItems, Graphics graphics) {
        boolean abort = abortFlag;

        Color oldColor = graphics.getColor();

        graphics.setColor(getHighlightColor());

        for (int i = 0; i < graphItems.size(); i++) {
            Object graphItem = graphItems.get(i);
            if (abort)
                return;

            if (graphItem instanceof Edge) {
                Edge link = (Edge) graphItem;

                Object oldStroke = link.getAttributes().get(decodedStrings[1]);

                Color oldLinkColor = link.getAttributes().getColor(decodedStrings[0]);

                if (graphics instanceof Graphics2D) {
                    Graphics2D g2d = (Graphics2D) graphics;

                    link.getAttributes().setColor(decodedStrings[0], getHighlightColor());
                    link.getAttributes().put(decodedStrings[1], getStroke());

                    link.getRenderer().draw(g2d, link);

                    link.getAttributes().put(decodedStrings[1], oldStroke);
                    link.getAttributes().setColor(decodedStrings[0], oldLinkColor);
                }
            } else if (graphItem instanceof GraphNode) {
                GraphNode node = (GraphNode) graphItem;
                Rectangle bounds = node.getBounds();

                drawHandle(bounds.x, bounds.y, graphics);
                drawHandle(bounds.x + (bounds.width / 2) - (HANDLE_SIZE / 2), bounds.y, graphics);
                drawHandle(bounds.x + bounds.width + HANDLE_SIZE, bounds.y, graphics);

                drawHandle(bounds.x + bounds.width + HANDLE_SIZE, bounds.y + (bounds.height / 2) + (HANDLE_SIZE / 2), graphics);

                drawHandle(bounds.x + bounds.width + HANDLE_SIZE, bounds.y + bounds.height + HANDLE_SIZE, graphics);
                drawHandle(bounds.x + (bounds.width / 2) - (HANDLE_SIZE / 2), bounds.y + bounds.height + HANDLE_SIZE, graphics);
                drawHandle(bounds.x, bounds.y + bounds.height + HANDLE_SIZE, graphics);
                drawHandle(bounds.x, bounds.y + (bounds.height / 2) + (HANDLE_SIZE / 2), graphics);
            }
        }

        graphics.setColor(oldColor);
    }

    /**
     * Size of item handle.
     */
    public static final int HANDLE_SIZE = 5;

    /**
     * Draws node handle at specified location.
     *
     * @param x        X coordinate of the handle's bottom-right corner.
     * @param y        Y coordinate of the handle's bottom-right corner.
     * @param graphics Graphics object.
     */
    private void drawHandle(int x, int y, Graphics graphics) {
        graphics.fillRect(x - HANDLE_SIZE, y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
    }

    /**
     * Returns edge / node highlight color.
     *
     * @return a Color value.
     */
    public Color getHighlightColor() {
        return highlightColor;
    }

    /**
     * Sets selection highlight color.
     *
     * @param highlightColor New color.
     */
    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * Returns stroke used to draw highlighted edges.
     *
     * @return a Stroke value.
     */
    public Stroke getStroke() {
        return stroke;
    }

    /**
     * Sets current selection stroke.
     *
     * @param stroke New selection stroke.
     */
    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    private static String[] decodedStrings;
    public static boolean abortFlag;

    static {
        String[] str = new String[2];
        char[] chars = "".toCharArray();
        char[] c = chars;
        for (int i = 0, j = chars.length; j > i; i++) {
            c[i] = (char) (c[i] ^ ((i % 5 == 0)?85:(i % 5 == 1)?36:(i % 5 == 2)?103:(i % 5 == 3)?39:65));
        }
        str[0] = new String(c).intern();
        chars = "".toCharArray();
        c = chars;
        for (int i = 0, j = chars.length; j > i; i++) {
            c[i] = (char) (c[i] ^ ((i % 5 == 0)?85:(i % 5 == 1)?36:(i % 5 == 2)?103:(i % 5 == 3)?39:65));
        }
        str[1] = new String(c).intern();
        decodedStrings = str;
    }
}
