package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.Label;

import java.awt.Dimension;

import org.jgraph.graph.CellView;

/**
 * A cell of the query builder's graph that brings its own view: the port of a column row of a table.
 */
interface PortElement {
    /** The size of the port's view. */
    Dimension getSize();

    CellView getView();

    void reset();

    /** The height of the port below the top of its table, in pixels. */
    int getYOffset();

    /** The row of the port in its table. */
    int getIndex();

    /** The column the port stands for. */
    Label getCell();
}
