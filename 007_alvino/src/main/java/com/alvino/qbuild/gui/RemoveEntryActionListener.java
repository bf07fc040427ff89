package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.TableEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveEntryActionListener implements ActionListener {

    private final ItemPanel table;

    RemoveEntryActionListener(ItemPanel table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            int editingRow = (ItemPanel.getTable(table).getSelectedRow() != -1)
                               ? ItemPanel.getTable(table).getSelectedRow()
                               : ItemPanel.getTable(table).getEditingRow();

            int modelRowIndex = ItemPanel.getSorter(table).modelIndex(editingRow);

            ItemPanel.getTable(table).editingStopped(null);

            TableEntry entry = (TableEntry) ItemPanel.getModel(table).rows.get(modelRowIndex);
            ItemPanel.getEditor(table).removeEntry(entry);
        } catch (Exception ex) {

        }
    }
}
