package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.TableEntry;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class AddRowActionListener implements ActionListener {

    private final ItemPanel table;

    AddRowActionListener(ItemPanel table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        ItemPanel.getTable(table).editingStopped(null);
        ItemPanel.getEditor(table).addEntry(new TableEntry());
        ItemPanel.getEditor(table).refresh();
        double h = ItemPanel.getTable(table).getPreferredSize().getHeight();
        ((JComponent) ItemPanel.getTable(table).getParent()).scrollRectToVisible( new Rectangle(0, (int)(h - 10), 10, 10) );
        ItemPanel.getTable(table).getSelectionModel().setSelectionInterval(ItemPanel.getTable(table).getModel().getRowCount() - 1,
                                                                  ItemPanel.getTable(table).getModel().getRowCount() - 1);
    }
}
