package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.BlankItem;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class AddRowActionListener implements ActionListener {

    private final AppController table;

    AddRowActionListener(AppController table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        AppController.getTable(table).editingStopped(null);
        AppController.getEditor(table).addEntry(new BlankItem());
        AppController.getEditor(table).refresh();
        double h = AppController.getTable(table).getPreferredSize().getHeight();
        ((JComponent) AppController.getTable(table).getParent()).scrollRectToVisible( new Rectangle(0, (int)(h - 10), 10, 10) );
        AppController.getTable(table).getSelectionModel().setSelectionInterval(AppController.getTable(table).getModel().getRowCount() - 1,
                                                                  AppController.getTable(table).getModel().getRowCount() - 1);
    }
}
