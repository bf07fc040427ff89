/*
 * Removes every selected row's item from the owner's model in one step. It then tells the item
 * table its data changed and clears the stale selection.
 */
package com.alvino.hpl.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

/**
 * Removes the selected rows from the owner's model and refreshes the item table.
 */
class RemoveRowsListener implements ActionListener {

    private final SettingsEditPanel owner;

    RemoveRowsListener(SettingsEditPanel aOwner) {
        owner = aOwner;
    }

    public void actionPerformed(ActionEvent ev) {
        // The selection is read before editing is stopped, and the view row indices are used
        // directly as model item indices.
        int[] rows = SettingsEditPanel.getItemTable(owner).getSelectedRows();
        SettingsEditPanel.getItemTable(owner).editingStopped(
                new ChangeEvent(SettingsEditPanel.getItemTable(owner).getModel()));
        // The items are collected first and removed together, so earlier removals cannot shift the
        // indices of later ones.
        ArrayList items = new ArrayList();
        for (int i = 0; i < rows.length; ++i) {
            items.add(SettingsEditPanel.getModel(owner).getItem(rows[i]));
        }
        SettingsEditPanel.getModel(owner).getItems().removeAll(items);
        SettingsEditPanel.getItemTable(owner).tableChanged(
                new TableModelEvent(SettingsEditPanel.getItemTable(owner).getModel()));
        // The old row indices no longer point at the same items, so the selection is dropped.
        SettingsEditPanel.getItemTable(owner).getSelectionModel().clearSelection();
    }
}
