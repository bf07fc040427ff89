package com.alvino.newgraph.core;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;

/**
 * A node of a graph model. Its view, created once, holds its place on the panel.
 */
public abstract class GraphItem {

    /**
     * Properties of a graph item or edge; null values are allowed.
     */
    public static class Properties extends HashMap {
        public void setProperty(Object key, Object value) {
            put(key, value);
        }

        public Color getColor(Object key) {
            Object value = get(key);
            return value instanceof Color ? (Color) value : null;
        }

        public void setColor(Object key, Color color) {
            put(key, color);
        }
    }

    protected Object userObject;
    protected GraphNode layout;
    private Properties properties = new Properties();

    public GraphItem(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }

    public Properties getProperties() {
        return properties;
    }

    /** The view of this item, created on first use. */
    public GraphNode getLayout() {
        if (layout == null) {
            layout = new GraphNode(this);
        }
        return layout;
    }

    public GraphNode createView() {
        return getLayout();
    }

    public Point getLocation() {
        return getLayout().getLocation();
    }

    public Rectangle getBounds() {
        return getLayout().getBounds();
    }

    public void setBounds(Rectangle bounds) {
        getLayout().setBounds(bounds);
    }

    public Shape getShape() {
        return getBounds();
    }

    public void refresh() {
        if (layout != null) {
            layout.refresh();
        }
    }

    public void update() {
        refresh();
    }
}
