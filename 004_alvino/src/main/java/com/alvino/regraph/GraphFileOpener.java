/*
 * Registers a file-opener extension whose two icons and two labels come from strings decoded at
 * class load, and hands each accepted file to DocumentOpener. The static array initializer and
 * static block both run before any constructor call, so the constructor can pass strings[1] as a
 * single label and strings[0] as the only entry of the string array to the superclass.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.workspace.AbstractFileOpenerExtension;

import java.io.File;

import javax.swing.Icon;

public class GraphFileOpener extends AbstractFileOpenerExtension {

    private static final Icon icon;
    private static final Icon smallIcon;
    private static String[] strings = new String[] {
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    static {
        icon = IconCatalog.getIcon(decodeString(decodeChars("")));
        smallIcon = IconCatalog.getIcon(decodeString(decodeChars("")));
    }

    public GraphFileOpener() {
        super(icon, smallIcon, strings[1], new String[] {strings[0]});
    }

    public boolean open(File file) {
        DocumentOpener.openFile(file);
        // Success is reported as soon as DocumentOpener.openFile returns; if that call throws, the
        // exception propagates instead.
        return true;
    }

    public boolean isSupported(File file) {
        return super.isSupported(file);
    }

    /**
     * a single character gets an extra mask before the main decoding
     */
    private static char[] decodeChars(String _string) {
        char[] charArray = _string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x6d;
        }
        return charArray;
    }

    /**
     * xors every character with a five-value repeating key
     */
    private static String decodeString(char[] charArray) {
        for (int i = 0; i < charArray.length; i++) {
            int key;
            // The key cycles over i % 5, so index 7 uses 7 % 5 = 2 and key 62.
            switch (i % 5) {
                case 0: key = 127; break;
                case 1: key = 103; break;
                case 2: key = 62; break;
                case 3: key = 100; break;
                default: key = 109; break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray).intern();
    }
}
