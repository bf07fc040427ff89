/*
 * Appends a blank item to the panel's editor on an action, then scrolls the table to its bottom
 * and selects the new last row, reaching the editor and table through ItemTablePanel's static
 * accessors.
 */
package com.alvino.qbuild.gui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import com.alvino.qbuild.model.BlankItem;

class AppendRowListener implements ActionListener {

    private final ItemTablePanel panel;

    AppendRowListener(ItemTablePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ItemTablePanel.getEditor(panel).addItem(new BlankItem());
        ItemTablePanel.getEditor(panel).refresh();
        // The refresh has to come first so that the preferred height and the row count already
        // include the new row. The 10x10 rectangle then ends at the table's bottom edge.
        double d = ItemTablePanel.getTable(panel).getPreferredSize().getHeight();
        ((JComponent) ItemTablePanel.getTable(panel).getParent()).scrollRectToVisible(new Rectangle(0, (int) (d - 10D), 10, 10));
        ItemTablePanel.getTable(panel).getSelectionModel().setSelectionInterval(ItemTablePanel.getTable(panel).getModel().getRowCount() - 1, ItemTablePanel.getTable(panel).getModel().getRowCount() - 1);
    }

}
