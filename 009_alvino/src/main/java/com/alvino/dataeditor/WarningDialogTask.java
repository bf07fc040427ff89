/*
 * Shows a modal warning box over a parent component, with a fixed message and title that both come
 * from decode. As a Runnable, it can be posted to the Swing event thread; run returns only after
 * the user dismisses the box.
 */
package com.alvino.dataeditor;

import java.awt.Component;

import javax.swing.JOptionPane;

class WarningDialogTask implements Runnable {
    
    private final DataEditorSettings document;
    private final Component parent;
    
    WarningDialogTask(DataEditorSettings document, Component parent) {
        this.document = document;
        this.parent = parent;
    }
    
    public void run() {
        // The parent component positions the box, the second argument is the message, the third
        // the title, and WARNING_MESSAGE selects the warning icon.
        JOptionPane.showMessageDialog(parent,
                decode(""),
                decode(""),
                JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Each character is XORed with 122, 112, 125, 75 or 33 according to its index modulo 5,
     * cycling back to 122 at index 5. A new string is returned, empty input is returned unchanged,
     * and the routine is its own inverse.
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
                        key = 122;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 33;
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
