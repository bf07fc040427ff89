package com.alvino.qbuild.gui;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.qbuild.model.Query;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.junit.Test;

/**
 * A join edge of the query builder's graph runs at right angles between its two tables: out of the right side
 * of the left table, bending within the gap (half of it, 20 pixels at most), and into the left side of the right
 * table. The builder's own tables stop on their blank layout constraint before they show, so the test joins two
 * plain cells of the graph as a drawn join is connected to its two columns.
 */
public class JoinEdgeRoutingTest {
    private static DefaultPort table(GraphEditor graph, double x) {
        DefaultGraphCell table = new DefaultGraphCell("");
        GraphConstants.setBounds(table.getAttributes(), new Rectangle2D.Double(x, 10, 100, 80));
        DefaultPort port = new DefaultPort();
        table.add(port);
        graph.getGraphLayoutCache().insert(table);
        return port;
    }

    @Test
    public void joinEdgeRunsAtRightAnglesBetweenItsTables() {
        GraphEditor graph = new GraphEditor(new Query(null), ConfigurationManager.createTextEditor(""));
        DefaultPort orders = table(graph, 10);
        DefaultPort items = table(graph, 150);
        GraphEditor.JoinEdge edge = graph.new JoinEdge();
        ArrayList points = new ArrayList();
        points.add(new Point(60, 40));
        points.add(new Point(200, 40));
        GraphConstants.setPoints(edge.getAttributes(), points);
        graph.getGraphLayoutCache().insert(new Object[] {edge}, null, new ConnectionSet(edge, orders, items), null, null);

        EdgeView view = (EdgeView) graph.getGraphLayoutCache().getMapping(edge, false);
        assertEquals(4, view.getPointCount());
        Point2D out = view.getPoint(1);
        Point2D in = view.getPoint(2);
        assertEquals(110 + 20, out.getX(), 0.01);
        assertEquals(150 - 20, in.getX(), 0.01);
        assertEquals(view.getPoint(0).getY(), out.getY(), 0.01);
        assertEquals(view.getPoint(3).getY(), in.getY(), 0.01);
    }
}
