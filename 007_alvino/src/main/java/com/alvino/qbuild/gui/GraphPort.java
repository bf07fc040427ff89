/*
 * A one-by-one port tied to a row index of a Config, whose view is an EdgePortView built once in
 * the constructor and whose cell is the Config's label at the same index. The index also fixes the
 * port's vertical offset, and the highlight flag is only stored here.
 */
package com.alvino.qbuild.gui;

import java.awt.Dimension;

import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultPort;

import com.alvino.qbuild.model.Label;

class GraphPort extends DefaultPort implements PortElement {

    EdgePortView port;
    private int index;
    private boolean highlighted;
    private final Config graph;

    public GraphPort(Config graph, int i) {
        super();
        this.graph = graph;
        index = i;
        port = new EdgePortView(graph, this);
    }

    @Override
    public Dimension getSize() {
        return new Dimension(1, 1);
    }

    @Override
    public CellView getView() {
        return port;
    }

    @Override
    public void reset() {
    }

    // vertical position of the port, one row per index
    @Override
    public int getYOffset() {
        // Rows are 21 pixels apart after a first 21-pixel offset, plus 11 more: index 0 gives 32,
        // index 2 gives 74.
        return 21 + 21 * index + 11;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public Label getCell() {
        return graph.getLabel(getIndex());
    }

}
