/*
 * Opens a modal DialogWindow over the studio's current frame. The dialog is configured with the
 * owner session's source reference and the owner's project. Because the dialog is modal,
 * setVisible(true) blocks until the user closes it. Only then is confirmed checked, and only a
 * confirmed dialog writes its result back into that same source reference.
 */
package com.alvino.hpl.editor;

import com.alvino.hpl.wizard.DialogWindow;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a modal {@link DialogWindow} for the current entry and applies it when confirmed.
 */
class EditWizardListener implements ActionListener {

    private final PropertiesPanel owner;

    EditWizardListener(PropertiesPanel aOwner) {
        owner = aOwner;
    }

    public void actionPerformed(ActionEvent ev) {
        DialogWindow pageWizard = new DialogWindow(StudioApplication.getCurrentFrame(), xorText(""), true);
        pageWizard.configure(PropertiesPanel.getSession(owner).getSourceRef(), PropertiesPanel.getProjectOf(owner));
        pageWizard.setVisible(true);
        // If the dialog was cancelled or closed, the source reference is left as it was.
        if (pageWizard.confirmed) {
            pageWizard.apply(PropertiesPanel.getSession(owner).getSourceRef());
        }
    }

    /**
     * Decodes an obfuscated string literal with a repeating five-character XOR key.
     */
    private static String xorText(String data) {
        // Each character is XORed with a key picked by its index mod 5, so the keys repeat every
        // five characters. A second pass with the same keys restores the input.
        char[] buff = data.toCharArray();
        for (int i = 0, amount = buff.length; i < amount; ++i) {
            char key;
            switch (i % 5) {
                case 0: key = '\u001d'; break;
                case 1: key = 'J'; break;
                case 2: key = ' '; break;
                case 3: key = '\u0010'; break;
                default: key = 'y'; break;
            }
            buff[i] ^= key;
        }
        return new String(buff);
    }
}
