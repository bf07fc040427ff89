/*
 * A default table cell renderer that keeps a reference to its ServerDataDocument owner.
 */
package com.alvino.servermanager;

import javax.swing.table.DefaultTableCellRenderer;

class ResultCellRenderer extends DefaultTableCellRenderer {
    private final ServerDataDocument owner;

    ResultCellRenderer(ServerDataDocument owner) {
        this.owner = owner;
    }
}
