/*
 * Handles the confirm button of a settings document, and acts only while IconLoader2.flag reads
 * zero. When the button's text matches a fixed label regardless of case, it records the
 * confirmation and disables the button. The confirmation goes through the static setConfirmed
 * routine if findDocument yields a document, or sets confirmValue to TRUE if it does not. When the
 * text does not match, it runs the code of the owner's pendingAction through performAction
 * instead.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmEditListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    ConfirmEditListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        // The shared static flag is read once, so every test below sees the same value even if
        // another thread changes it.
        final int flag = IconLoader2.flag;
        final boolean matches = this.owner.confirmButton.getText().equalsIgnoreCase(decode(""));
        if (flag == 0) {
            if (matches) {
                if (flag == 0) {
                    if (DataEditorSettings.findDocument(this.owner) != null) {
                        DataEditorSettings.setConfirmed(this.owner, true);
                        if (flag != 0) {
                            this.owner.confirmValue.setValue(Boolean.TRUE);
                        }
                    } else {
                        this.owner.confirmValue.setValue(Boolean.TRUE);
                    }
                } else {
                    this.owner.confirmValue.setValue(Boolean.TRUE);
                }
                // A disabled Swing button fires no further action events, so a second click cannot
                // record the confirmation twice.
                this.owner.confirmButton.setEnabled(false);
                if (flag == 0) {
                    return;
                }
            }
            // Reached only when the label did not match; the pending action's current code is read
            // at click time.
            this.owner.performAction(this.owner.pendingAction.getCode());
        }
    }
    
    /**
     * XORs each character with one of five constants picked by its index modulo 5 and returns a
     * new string. For example, index 0 uses 115, index 1 uses 83, and index 5 wraps back to 115.
     * An empty input is returned at once, and applying the routine twice restores the input.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        if (length == 0) return new String(chars);
        int index = 0;
        int pending;
        if (length <= 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        while (true) {
            if (pending != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                pending = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 89;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 75;
                        break;
                }
                target[position] = (char) (c ^ key);
                index++;
                if (length != 0) {
                    pending = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
