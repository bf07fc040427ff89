/*
 * Adds a blank entry to the sort grid's editor, then scrolls to the table's bottom and selects its
 * last row.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.BlankItem;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class AddRowActionListener implements ActionListener {

    private final SortGridPanel table;

    AddRowActionListener(SortGridPanel table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Ends any cell edit first, so it is settled before the row list changes.
        SortGridPanel.getTable(table).editingStopped(null);
        SortGridPanel.getEditor(table).addEntry(new BlankItem());
        SortGridPanel.getEditor(table).refresh();
        // A preferred height of 400 scrolls a 10-pixel square at y 390 into view, which is the
        // table's bottom.
        double h = SortGridPanel.getTable(table).getPreferredSize().getHeight();
        ((JComponent) SortGridPanel.getTable(table).getParent()).scrollRectToVisible( new Rectangle(0, (int)(h - 10), 10, 10) );
        SortGridPanel.getTable(table).getSelectionModel().setSelectionInterval(SortGridPanel.getTable(table).getModel().getRowCount() - 1,
                                                                  SortGridPanel.getTable(table).getModel().getRowCount() - 1);
    }
}
