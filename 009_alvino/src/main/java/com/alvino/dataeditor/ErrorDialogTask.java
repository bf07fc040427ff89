/*
 * Shows an error dialog over a parent component, with a fixed prefix followed by the exception's
 * message. As a Runnable, it can be queued to run on the Swing event thread rather than at the
 * point where the error was caught.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Component;

class ErrorDialogTask implements Runnable {
    
    private final DataEditorSettings document;
    private final Component parent;
    /**
     * Only getMessage is used; a null message shows as the text null, because string concatenation
     * converts it that way.
     */
    private final Exception error;
    
    ErrorDialogTask(DataEditorSettings document, Component parent, Exception error) {
        this.document = document;
        this.parent = parent;
        this.error = error;
    }
    
    public void run() {
        // The dialog's parent is the given component, so a null parent centres it on screen.
        NarrowOptionPane.showErrorDialog(parent, decode("")+error.getMessage());
    }
    
    /**
     * The constants 61, 96, 74, 50 and 117 are XORed onto characters in turn by index modulo 5, so
     * index 5 reuses 61. The result is a new string, an empty input returns immediately, and the
     * same call reverses itself.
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
                        key = 61;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 117;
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
