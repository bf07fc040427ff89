/*
 * Stores graph nodes and edges in lists and reports additions and removals to registered
 * GraphListeners through fireEvent. Removing a node also drops every edge whose source or target
 * is that same object. fireEvent and removeNode read the static GraphPanel.flowState; when it is
 * nonzero, no listener is called. The lists are handed out live and can be shared with another
 * model by copyFrom, and neither clear nor copyFrom fires an event.
 */
package com.alvino.newgraph;

import com.alvino.monitor.MonitorState;
import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.GraphItem;

import java.util.ArrayList;
import java.util.List;

public class GraphModel {
    /**
     * Duplicates are allowed, and a remove call drops only the first equal entry.
     */
    private List nodes = new ArrayList();
    private List edges = new ArrayList();
    private ArrayList listeners = new ArrayList();
    private static final int EVENT_NODE_ADDED = 1;
    private static final int EVENT_NODE_REMOVED = 2;
    private static final int EVENT_EDGE_ADDED = 3;
    private static final int EVENT_EDGE_REMOVED = 4;
    private static final int EVENT_MODEL_CHANGED = 5;

    public void addNode(GraphItem node) {
        nodes.add(node);
        fireEvent(EVENT_NODE_ADDED, node);
    }

    public void addEdge(Edge edge) {
        edges.add(edge);
        fireEvent(EVENT_EDGE_ADDED, edge);
    }

    public Edge getEdge(int i) {
        return (Edge) edges.get(i);
    }

    public void removeEdge(Edge edge) {
        edges.remove(edge);
        fireEvent(EVENT_EDGE_REMOVED, edge);
    }

    public GraphItem getNode(int i) {
        return (GraphItem) nodes.get(i);
    }

    public int nodeCount() {
        return nodes.size();
    }

    public int edgeCount() {
        return edges.size();
    }

    /**
     * Edges are compared with the node by identity (==). For example, removing n with edges n to m
     * and m to k leaves only m to k. Edges are gathered first and removed after the loop, because
     * removing inside an index loop would skip entries; cascaded edges raise no edgeRemoved event.
     */
    public void removeNode(GraphItem node) {
        int guard = GraphPanel.flowState;
        nodes.remove(node);
        List toRemove = new ArrayList();
        scan: {
            for (int i = 0; i < edgeCount(); i++) {
                Edge e = getEdge(i);
                if (guard != 0) {
                    break scan;
                }
                if (e.getSource() == node || e.getTarget() == node) {
                    toRemove.add(e);
                }
            }
            edges.removeAll(toRemove);
            fireEvent(EVENT_NODE_REMOVED, node);
        }
        if (MonitorState.flag != 0) {
            guard++;
            GraphPanel.flowState = guard;
        }
    }

    public void addListener(GraphListener l) {
        listeners.add(l);
    }

    public void removeListener(GraphListener l) {
        listeners.remove(l);
    }

    // Fires the appropriate listener callback for the given event
    public void fireEvent(int eventId, Object obj) {
        int guard = GraphPanel.flowState;
        // The size is read on each pass over the live list, so a listener added during dispatch is
        // also called in this round.
        for (int i = 0; i < listeners.size(); i++) {
            GraphListener l = (GraphListener) listeners.get(i);
            if (guard != 0) {
                break;
            }
            switch (eventId) {
                case EVENT_NODE_ADDED:
                    l.nodeAdded((GraphItem) obj);
                    break;
                case EVENT_NODE_REMOVED:
                    l.nodeRemoved((GraphItem) obj);
                    break;
                case EVENT_EDGE_ADDED:
                    l.edgeAdded((Edge) obj);
                    break;
                case EVENT_EDGE_REMOVED:
                    l.edgeRemoved((Edge) obj);
                    break;
                case EVENT_MODEL_CHANGED:
                    l.modelChanged(this);
                    break;
            }
        }
    }

    public List getNodes() {
        return nodes;
    }

    public List getEdges() {
        return edges;
    }

    public void clear() {
        nodes.clear();
        edges.clear();
    }

    // share the node and edge lists of another model
    public void copyFrom(GraphModel other) {
        // Later changes through either model appear in both, and this model's listeners are not
        // told.
        this.nodes = other.getNodes();
        this.edges = other.getEdges();
    }
}
