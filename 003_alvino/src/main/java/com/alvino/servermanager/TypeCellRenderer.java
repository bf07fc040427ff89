/*
 * Default table cell renderer that keeps a reference to its server manager panel.
 */
package com.alvino.servermanager;

import javax.swing.table.DefaultTableCellRenderer;

class TypeCellRenderer extends DefaultTableCellRenderer {
    private final ServerManagerPanel owner;

    TypeCellRenderer(ServerManagerPanel owner) {
        this.owner = owner;
    }
}
