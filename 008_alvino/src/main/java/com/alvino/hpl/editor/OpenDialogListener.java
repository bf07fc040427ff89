/*
 * Opens a modal DialogWindow over the studio's current frame, configured with the owner's model
 * and session. setVisible(true) blocks until the dialog closes, so the confirmed flag is read only
 * after the user has finished. Only a confirmed dialog applies its result to the same model object
 * that configured it.
 */
package com.alvino.hpl.editor;

import com.alvino.hpl.wizard.DialogWindow;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a modal {@link DialogWindow} for the owner's model and applies it when confirmed.
 */
class OpenDialogListener implements ActionListener {

    private final SettingsEditPanel owner;

    OpenDialogListener(SettingsEditPanel aOwner) {
        owner = aOwner;
    }

    public void actionPerformed(ActionEvent ev) {
        DialogWindow pageWizard = new DialogWindow(StudioApplication.getCurrentFrame(), xorText(""), true);
        pageWizard.configure(SettingsEditPanel.getModel(owner), SettingsEditPanel.getSession(owner));
        pageWizard.setVisible(true);
        // A cancelled or closed dialog leaves the model unchanged.
        if (pageWizard.confirmed) {
            pageWizard.apply(SettingsEditPanel.getModel(owner));
        }
    }

    /**
     * Decodes an obfuscated string literal with a repeating five-character XOR key.
     */
    private static String xorText(String data) {
        // Each character is XORed with a key picked by its index mod 5, so the keys repeat every
        // five characters. XORing again with the same keys restores the input.
        char[] buff = data.toCharArray();
        for (int i = 0, amount = buff.length; i < amount; ++i) {
            char key;
            switch (i % 5) {
                case 0: key = '\u0019'; break;
                case 1: key = 'N'; break;
                case 2: key = 'K'; break;
                case 3: key = '{'; break;
                default: key = 'X'; break;
            }
            buff[i] ^= key;
        }
        return new String(buff);
    }
}
