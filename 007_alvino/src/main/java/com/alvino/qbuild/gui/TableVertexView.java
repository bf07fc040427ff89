package com.alvino.qbuild.gui;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.VertexView;

/**
 * The view of a table of the query builder's graph: the table's row panel draws it. Its layout's top offset is
 * how far the panel's rows are scrolled, which the ports of the rows take off their height.
 */
class TableVertexView extends VertexView {
    private final Config table;

    TableVertexView(Config table) {
        super(table);
        this.table = table;
    }

    public CellViewRenderer getRenderer() {
        return table.getRowPanel();
    }

    TableVertexView getLayout() {
        return this;
    }

    int getTopOffset() {
        return table.getRowPanel().getScrollPosition();
    }
}
