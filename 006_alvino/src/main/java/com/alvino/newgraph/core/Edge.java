/*
 * Holds an edge's two end items, its point list and its properties, and creates its view and
 * router lazily through overridable factory methods. A router fills the point list, and getShape
 * widens that polyline into an area for hit tests.
 */
package com.alvino.newgraph.core;

import java.awt.BasicStroke;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * A link between two graph items; its router places its points, its view draws them.
 */
public abstract class Edge {

    /**
     * A stroke 6 units wide, so the hit area reaches about 3 units on either side of the line.
     */
    private static final BasicStroke HIT_STROKE = new BasicStroke(6.0f);

    private GraphItem source;
    private GraphItem target;
    private List points = new ArrayList();
    private GraphItem.Properties attributes = new GraphItem.Properties();
    private EdgeView renderer;
    private Router router;

    public GraphItem getSource() {
        return source;
    }

    public void setSource(GraphItem source) {
        this.source = source;
    }

    public GraphItem getTarget() {
        return target;
    }

    public void setTarget(GraphItem target) {
        this.target = target;
    }

    /**
     * Returns the same item as getSource; getEndNode likewise returns the target.
     */
    public GraphItem getStartNode() {
        return source;
    }

    public GraphItem getEndNode() {
        return target;
    }

    public List getPoints() {
        return points;
    }

    public GraphItem.Properties getAttributes() {
        return attributes;
    }

    public EdgeView createRenderer() {
        return new EdgeView();
    }

    public Router createRouter() {
        return new Router();
    }

    /**
     * Created through the factory on the first call and reused afterwards, so an override of
     * createRenderer only takes effect before that first call.
     */
    public EdgeView getRenderer() {
        if (renderer == null) {
            renderer = createRenderer();
        }
        return renderer;
    }

    /**
     * Returns the cached view, not a new one.
     */
    public EdgeView createView() {
        return getRenderer();
    }

    public Router getUpdater() {
        if (router == null) {
            router = createRouter();
        }
        return router;
    }

    /** The area around the polyline of the edge, for hit tests. */
    public Shape getShape() {
        GeneralPath path = new GeneralPath();
        // An empty point list yields an empty shape, and a single point only moves the pen without
        // drawing.
        for (int i = 0; i < points.size(); i++) {
            Point p = (Point) points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return HIT_STROKE.createStrokedShape(path);
    }
}
