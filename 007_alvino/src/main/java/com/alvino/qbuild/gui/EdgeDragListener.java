/*
 * Handles mouse drags on a graph editor panel in two modes. While an edge is being dragged, it
 * keeps the edge in front and highlights the port under the pointer. It switches to a named system
 * cursor when either end is port index 0, and it moves the edge's second point to the pointer
 * before inserting or editing the edge in the layout cache. Otherwise, it forwards the drag in
 * cell-local coordinates to the Config cell under the pointer, gated by a drag offset kept on the
 * panel. Drag state is read and written through GraphEditor's static accessors.
 */
package com.alvino.qbuild.gui;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.Edge;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;

class EdgeDragListener extends MouseMotionAdapter {
    private final GraphEditor graphPanel;
    private static String cursorName;

    static {
        // decodes the obfuscated string constant
        char[] chars = "".toCharArray();
        int index = 0;
        // The name is rebuilt by XORing each character with a key chosen by its index modulo 5;
        // for example, index 3 uses key 117 and index 5 starts the cycle again with key 110.
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        cursorName = new String(chars).intern();
    }

    EdgeDragListener(GraphEditor panel) {
        this.graphPanel = panel;
    }

    public void mouseDragged(MouseEvent event) {
        int flag = Config.flag;
        Object elementAt = null;
        if (flag == 0) {
            // Bringing the dragged edge to the front keeps it drawn above the cells it passes
            // over.
            if (GraphEditor.isDragging(this.graphPanel)) {
                this.graphPanel.getGraphLayoutCache().toFront(new Object[]{GraphEditor.getDraggedEdge(this.graphPanel)});
                elementAt = GraphEditor.getCellAt(this.graphPanel, event);
                // The default cursor is restored first, so that leaving a port drops the custom
                // cursor unless a later step sets it again.
                this.graphPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // The previously selected port loses its highlight, unless it is the dragged
                // edge's own source, which stays highlighted.
                if (GraphEditor.getSelectedPort(this.graphPanel) != null
                        && GraphEditor.getDraggedEdge(this.graphPanel).getSource() != GraphEditor.getSelectedPort(this.graphPanel)) {
                    GraphEditor.getSelectedPort(this.graphPanel).setHighlighted(false);
                }
                if (elementAt instanceof Config) {
                    boolean popupTrigger = event.isPopupTrigger();
                    Config element = (Config) elementAt;
                    Rectangle2D bounds = GraphConstants.getBounds(element.getAttributes());
                    ObjectRowPanel objectRowPanel = (ObjectRowPanel) element.getView().getRenderer();
                    // Pointer coordinates are made relative to the cell's top-left corner; for
                    // example, a pointer at (130, 85) over a cell whose bounds start at (100, 60)
                    // gives (30, 25), which getPortAt then tests.
                    int x = event.getX() - ((int) bounds.getX());
                    int y = event.getY() - ((int) bounds.getY());
                    new MouseEvent((Component) event.getSource(), event.getID(), event.getWhen(), event.getModifiers(), x, y, event.getClickCount(), popupTrigger, event.getButton());
                    // If no port lies under the pointer, the selected port becomes null, and
                    // neither the highlight nor the custom cursor is applied.
                    GraphEditor.setSelectedPort(this.graphPanel, element.getPortAt(x, y));
                    if (GraphEditor.getSelectedPort(this.graphPanel) != null) {
                        GraphEditor.getSelectedPort(this.graphPanel).setHighlighted(true);
                        // The custom cursor is used when either the port under the pointer or the
                        // edge's source port has index 0.
                        if (GraphEditor.getSelectedPort(this.graphPanel).getIndex() == 0
                                || ((GraphPort) GraphEditor.getDraggedEdge(this.graphPanel).getSource()).getIndex() == 0) {
                            try {
                                // If the system cursor cannot be loaded, the exception is ignored
                                // and the default cursor set above stays.
                                this.graphPanel.setCursor(Cursor.getSystemCustomCursor(cursorName));
                            } catch (AWTException e) {
                            }
                        }
                    }
                } else if (((GraphPort) GraphEditor.getDraggedEdge(this.graphPanel).getSource()).getIndex() == 0) {
                    // Over empty space or a cell that is not a Config, the custom cursor still
                    // appears when the edge starts at port index 0.
                    try {
                        this.graphPanel.setCursor(Cursor.getSystemCustomCursor(cursorName));
                    } catch (AWTException e) {
                    }
                }
                // move the loose end of the dragged edge to the pointer
                Edge edge = GraphEditor.getDraggedEdge(this.graphPanel);
                AttributeMap attributes = edge.getAttributes();
                List fromList = attributes.clonePoints(GraphConstants.getPoints(attributes).toArray(), true);
                // Only index 1 is replaced, so the edge's point list must hold at least two
                // entries; the drag moves the second point to the pointer position.
                fromList.set(1, new Point(event.getX(), event.getY()));
                GraphConstants.setPoints(attributes, fromList);
                GraphLayoutCache graphLayoutCache = this.graphPanel.getGraphLayoutCache();
                // On the first drag, the edge has no view in the layout cache and is inserted;
                // later drags only edit its attributes.
                if (graphLayoutCache.getMapping(GraphEditor.getDraggedEdge(this.graphPanel), false) == null) {
                    this.graphPanel.getGraphLayoutCache().insert(GraphEditor.getDraggedEdge(this.graphPanel));
                }
                this.graphPanel.getGraphLayoutCache().editCell(GraphEditor.getDraggedEdge(this.graphPanel), attributes);
                graphLayoutCache = this.graphPanel.getGraphLayoutCache();
                Edge draggedEdge = GraphEditor.getDraggedEdge(this.graphPanel);
                // The dragged edge is cast to PortElement to reach its view, and the view is
                // updated so the new geometry is drawn; the return keeps the drag from also being
                // forwarded to a cell.
                graphLayoutCache.update(((PortElement) draggedEdge).getView());
                return;
            }
            elementAt = GraphEditor.getCellAt(this.graphPanel, event);
        }
        // no edge is being dragged: pass the drag on to the cell under the pointer
        Object elementAt2 = GraphEditor.getSelectedPort(this.graphPanel);
        if (flag == 0) {
            // A port highlighted earlier in the gesture is cleared, unless it is the source of an
            // edge still held.
            if (elementAt2 != null && GraphEditor.getDraggedEdge(this.graphPanel) != null
                    && GraphEditor.getDraggedEdge(this.graphPanel).getSource() != GraphEditor.getSelectedPort(this.graphPanel)) {
                GraphEditor.getSelectedPort(this.graphPanel).setHighlighted(false);
            }
            // Only Config cells receive a forwarded drag; anything else under the pointer ends the
            // handling.
            if (!(elementAt instanceof Config)) {
                return;
            }
            elementAt2 = elementAt;
        }
        Config element2 = (Config) elementAt2;
        Rectangle2D bounds2 = GraphConstants.getBounds(element2.getAttributes());
        ObjectRowPanel objectRowPanel2 = (ObjectRowPanel) element2.getView().getRenderer();
        int x2 = event.getX() - ((int) bounds2.getX());
        int y2 = event.getY() - ((int) bounds2.getY());
        // The forwarded event carries cell-local coordinates and never marks itself as a popup
        // trigger.
        MouseEvent mouseEvent = new MouseEvent((Component) event.getSource(), event.getID(), event.getWhen(), event.getModifiers(), x2, y2, event.getClickCount(), false, event.getButton());
        double offset = GraphEditor.getDragOffset(this.graphPanel);
        if (flag == 0) {
            // A negative offset means it has not been measured yet; it becomes the distance from
            // the pointer to the cell's right edge, and it is not recomputed here while it stays
            // non-negative.
            if (offset < 0.0d) {
                GraphEditor.setDragOffset(this.graphPanel, Math.abs(x2 - bounds2.getWidth()));
            }
            // The drag is forwarded only while 5 < offset < 20; for example, a cell 120 wide
            // grabbed at x2 = 110 gives offset 10 and is forwarded, but at x2 = 40 gives 80 and is
            // ignored.
            if (!(GraphEditor.getDragOffset(this.graphPanel) < 20.0d)) {
                return;
            }
            offset = GraphEditor.getDragOffset(this.graphPanel);
            if (!(offset > 5.0d)) {
                return;
            }
        } else if (offset <= 0.0d) {
            return;
        }
        element2.mouseDragged(mouseEvent);
        // The cell is edited with its own attributes after handling the drag, so the layout cache
        // picks up whatever the cell changed.
        this.graphPanel.getGraphLayoutCache().editCell(element2, element2.getAttributes());
    }
}
