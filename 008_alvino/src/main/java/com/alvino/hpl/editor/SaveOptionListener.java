package com.alvino.hpl.editor;

import com.alvino.hpl.util.TableLayouts;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Applies the type chosen in the owner's combo box to the current entry and refreshes the item list.
 */
class SaveOptionListener implements ActionListener {

    private final PropertiesPanel owner;

    SaveOptionListener(PropertiesPanel aOwner) {
        owner = aOwner;
    }

    public void actionPerformed(ActionEvent ev) {
        if (PropertiesPanel.getSession(owner) != null && PropertiesPanel.getSession(owner).getSourceRef() != null) {
            if (xorText("").equals(PropertiesPanel.getCategoryCombo(owner).getSelectedItem())) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                        xorText(""),
                        StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
                PropertiesPanel.getCategoryCombo(owner)
                        .setSelectedItem(PropertiesPanel.getSession(owner).getSourceRef().getSecondaryName());
            } else if (xorText("").equals(PropertiesPanel.getCategoryCombo(owner).getSelectedItem())) {
                PropertiesPanel.getSession(owner).getSourceRef().setPrimaryName(xorText(""));
                TableLayouts.assignLengthsWithOffsets(PropertiesPanel.getSession(owner),
                        PropertiesPanel.getModels(owner));
                PropertiesPanel.setRowsVisible(owner, false);
            } else if (xorText("").equals(PropertiesPanel.getCategoryCombo(owner).getSelectedItem())) {
                PropertiesPanel.getSession(owner).getSourceRef().setPrimaryName(xorText(""));
                TableLayouts.assignFlagLayout(PropertiesPanel.getSession(owner),
                        PropertiesPanel.getModels(owner));
                PropertiesPanel.setRowsVisible(owner, true);
            }
        }
        PropertiesPanel.getItemList(owner).loadData(PropertiesPanel.getModels(owner), PropertiesPanel.getSession(owner));
    }

    /**
     * Decodes an obfuscated string literal with a repeating five-character XOR key.
     */
    private static String xorText(String data) {
        char[] buff = data.toCharArray();
        for (int i = 0, amount = buff.length; i < amount; ++i) {
            char key;
            switch (i % 5) {
                case 0: key = 'q'; break;
                case 1: key = '\u0001'; break;
                case 2: key = '\u007f'; break;
                case 3: key = 'r'; break;
                default: key = 'S'; break;
            }
            buff[i] ^= key;
        }
        return new String(buff);
    }
}
