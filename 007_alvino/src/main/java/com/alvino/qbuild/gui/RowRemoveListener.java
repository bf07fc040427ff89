package com.alvino.qbuild.gui;

import com.alvino.qbuild.util.QBuildUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowRemoveListener implements ActionListener {

    private final AppController owner;

    RowRemoveListener(AppController owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        int row = -1;
        if (AppController.getTable(owner).getSelectedRow() != -1) {
            row = AppController.getTable(owner).getSelectedRow();
        } else {
            row = AppController.getTable(owner).getEditingRow();
        }

        AppController.getTable(owner).editingStopped(null);

        int report = AppController.getSorter(owner).modelIndex(row);
        if (report != -1) {
            QBuildUtils.remove(AppController.getTableModel(owner).rows.get(report), AppController.getQuery(owner).getItems());
            AppController.getQuery(owner).refresh();
            if (report > 0) {
                AppController.getTable(owner).getSelectionModel().setSelectionInterval(report - 1, report - 1);
            } else {
                AppController.getTable(owner).getSelectionModel().setSelectionInterval(report, report);
            }
        }
    }
}
