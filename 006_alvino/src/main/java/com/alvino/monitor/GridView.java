package com.alvino.monitor;

import com.alvino.monitor.grid.model.GridModel;

/**
 * The owner of {@code DocumentLoadTask}, which hands it the table of a monitor document. It stands
 * nowhere and nothing implements it.
 */
interface GridView {
    void setGridModel(GridModel model);
}
