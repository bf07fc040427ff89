package com.alvino.hpl.editor;

import com.alvino.hpl.model.Preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

/**
 * Adds a new {@link Preferences} entry to the owner's model and refreshes the item table.
 */
class AddEntryListener implements ActionListener {

    private final SettingsEditPanel owner;

    AddEntryListener(SettingsEditPanel aOwner) {
        owner = aOwner;
    }

    public void actionPerformed(ActionEvent ev) {
        SettingsEditPanel.getModel(owner).addItem(new Preferences());
        SettingsEditPanel.getItemTable(owner).tableChanged(
                new TableModelEvent(SettingsEditPanel.getItemTable(owner).getModel()));
    }
}
