package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.BlankItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveEntryActionListener implements ActionListener {

    private final AppController table;

    RemoveEntryActionListener(AppController table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            int editingRow = (AppController.getTable(table).getSelectedRow() != -1)
                               ? AppController.getTable(table).getSelectedRow()
                               : AppController.getTable(table).getEditingRow();

            int modelRowIndex = AppController.getSorter(table).modelIndex(editingRow);

            AppController.getTable(table).editingStopped(null);

            BlankItem entry = (BlankItem) AppController.getModel(table).rows.get(modelRowIndex);
            AppController.getEditor(table).removeEntry(entry);
        } catch (Exception ex) {

        }
    }
}
