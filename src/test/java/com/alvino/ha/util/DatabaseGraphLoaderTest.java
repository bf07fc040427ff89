/*
 * Builds the topology graph of one primary server with three linked secondaries through
 * DatabaseGraphLoader, then checks the node and edge counts, the edge routes and the vertical
 * layout.
 */
package com.alvino.ha.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ha.graph.ModelEdge;
import com.alvino.ha.ifxmodel.IfxServerModel;
import com.alvino.ha.ifxmodel.ServerLink;
import com.alvino.ha.model.DataSet;
import com.alvino.newgraph.GraphModel;
import com.alvino.newgraph.GraphPanel;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import org.junit.Test;

public class DatabaseGraphLoaderTest {

    /**
     * Creates a server model with the given name and server type number.
     */
    private static IfxServerModel server(String name, int type) {
        IfxServerModel model = new IfxServerModel(name);
        model.setServerType(type);
        return model;
    }

    /** The topology graph of a primary server shows each secondary linked to it, routed from the primary. */
    @Test
    public void buildsTheGraphOfAPrimaryAndItsSecondaries() {
        IfxServerModel primary = server("primary", 1);
        IfxServerModel sds = server("sds", 2);
        IfxServerModel hdr = server("hdr", 3);
        IfxServerModel rss = server("rss", 4);
        // Each secondary is both linked to the primary and listed in one of the primary's three
        // server lists.
        primary.addLink(sds, new ServerLink("a", primary, sds));
        primary.addLink(hdr, new ServerLink("b", primary, hdr));
        primary.addLink(rss, new ServerLink("c", primary, rss));
        primary.setSleServers(new DataSet[] {sds});
        primary.setHdrServers(new DataSet[] {hdr});
        primary.setDpServers(new DataSet[] {rss});

        GraphPanel panel = new DatabaseGraphLoader().buildGraph(primary);
        panel.startTimer(-1);
        GraphModel graph = panel.getGraph();

        // There are four nodes, the primary and its three secondaries, and each is also added to
        // the panel as a component.
        assertEquals(4, graph.nodeCount());
        assertEquals(4, panel.getComponentCount());
        assertEquals(3, graph.edgeCount());
        for (int i = 0; i < graph.edgeCount(); i++) {
            ModelEdge edge = (ModelEdge) graph.getEdge(i);
            assertEquals("primary", edge.getModel().getFromName());
            List points = edge.getPoints();
            // Each edge runs through four points, starting at the bottom edge of the primary's
            // bounds and ending at the top edge of the secondary's bounds.
            assertEquals(4, points.size());
            Rectangle from = edge.getStartNode().getBounds();
            Rectangle to = edge.getEndNode().getBounds();
            assertEquals(from.y + from.height, ((Point) points.get(0)).y);
            assertEquals(to.y, ((Point) points.get(3)).y);
        }
        // Node 0 is the primary, and every other node starts below its bottom edge.
        Rectangle root = graph.getNode(0).getBounds();
        for (int i = 1; i < graph.nodeCount(); i++) {
            assertTrue(graph.getNode(i).getBounds().y > root.y + root.height);
        }
    }
}
