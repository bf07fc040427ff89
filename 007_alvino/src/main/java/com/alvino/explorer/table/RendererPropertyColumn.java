/*
 * A plain property column whose cells are drawn with TableController's shared property renderer
 * instead of the default null renderer.
 */
package com.alvino.explorer.table;

import javax.swing.table.TableCellRenderer;

class RendererPropertyColumn extends PropertyColumn {

    RendererPropertyColumn(String name, int width, String propertyName) {
        super(name, width, propertyName);
    }

    public TableCellRenderer getRenderer() {
        return TableController.getPropertyRenderer();
    }
}
