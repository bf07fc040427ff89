package com.alvino.servermanager;

import java.awt.Component;

import javax.swing.JTable;

class ValueCellRenderer extends DatabaseObjectCellRenderer {
    CellRendererDelegate delegate = new CellRendererDelegate();
    public Component getTableCellRendererComponent(JTable p1, Object p2, boolean p3, boolean p4, int p5, int p6) {
        return super.getTableCellRendererComponent(p1, p2, p3, p4, p5, p6);
    }

}
