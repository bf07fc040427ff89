/*
 * A Boolean column whose cells are drawn by the check-box renderer that TableController supplies,
 * instead of the default null renderer.
 */
package com.alvino.explorer.table;

import javax.swing.table.TableCellRenderer;

class CheckBoxColumn extends BooleanColumn {

    CheckBoxColumn(String name, int width, String propertyName) {
        super(name, width, propertyName);
    }

    public TableCellRenderer getRenderer() {
        return TableController.getCheckBoxRenderer();
    }

}
