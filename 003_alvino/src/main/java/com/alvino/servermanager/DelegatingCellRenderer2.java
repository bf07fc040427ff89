/*
 * A table cell renderer that hands every rendering call to a CellRendererDelegate made in its
 * constructor, and keeps the TableOwner it was given in a final field.
 */
package com.alvino.servermanager;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class DelegatingCellRenderer2 extends DefaultTableCellRenderer {
    
    /**
     * This field is package-visible and not final, so code in the same package can swap it, and
     * later rendering calls then go to the new delegate.
     */
    CellRendererDelegate delegate;
    private final TableOwner owner;
    
    DelegatingCellRenderer2(TableOwner owner) {
        this.owner = owner;
        delegate = new CellRendererDelegate();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
    
}
