package com.alvino.hpl.editor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;

/**
 * Applies the type chosen in the owner's combo box and rebuilds the item table model.
 */
class ModeChangeListener implements ActionListener {

    private final SettingsEditPanel owner;

    ModeChangeListener(SettingsEditPanel aOwner) {
        owner = aOwner;
    }

    public void actionPerformed(ActionEvent ev) {
        if (SettingsEditPanel.getModel(owner) != null) {
            if (xorText("").equals(SettingsEditPanel.getTypeCombo(owner).getSelectedItem())) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), xorText(""),
                        StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
                SettingsEditPanel.getTypeCombo(owner).setSelectedItem(SettingsEditPanel.getModel(owner).getSecondaryName());
            } else if (xorText("")
                    .equals(SettingsEditPanel.getTypeCombo(owner).getSelectedItem())) {
                SettingsEditPanel.getModel(owner).setPrimaryName(xorText(""));
                SettingsEditPanel.setEditorsVisible(owner, false);
            } else if (xorText("").equals(
                    SettingsEditPanel.getTypeCombo(owner).getSelectedItem())) {
                SettingsEditPanel.getModel(owner).setPrimaryName(xorText(""));
                SettingsEditPanel.setEditorsVisible(owner, true);
            }
        }
        SettingsEditPanel.setCurrentItem(owner, new PropertyTableModel(owner));
        SettingsEditPanel.getItemTable(owner).setModel(SettingsEditPanel.getCurrentItem(owner));
        SettingsEditPanel.getItemTable(owner).tableChanged(
                new TableModelEvent(SettingsEditPanel.getCurrentItem(owner)));
    }

    /**
     * Decodes an obfuscated string literal with a repeating five-character XOR key.
     */
    private static String xorText(String data) {
        char[] buff = data.toCharArray();
        for (int i = 0, amount = buff.length; i < amount; ++i) {
            char key;
            switch (i % 5) {
                case 0: key = 'A'; break;
                case 1: key = '\u0002'; break;
                case 2: key = 'e'; break;
                case 3: key = '\u0013'; break;
                default: key = '\u000b'; break;
            }
            buff[i] ^= key;
        }
        return new String(buff);
    }
}
