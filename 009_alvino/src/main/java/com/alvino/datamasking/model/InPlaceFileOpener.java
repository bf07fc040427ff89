/*
 * Registers a file type with the studio workspace. The filter and icons are built at class load,
 * the constructor hands both icons, a label and a one-item extension list to
 * AbstractFileOpenerExtension, and open passes the file to InPlaceMaskingWizard.openFile.
 */
package com.alvino.datamasking.model;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamasking.wizard.inplacemasking.InPlaceMaskingWizard;
import com.alvino.ifxstudio.api.workspace.AbstractFileOpenerExtension;
import com.alvino.ifxstudio.util.ExtensionFileFilter;

import java.io.File;

import javax.swing.Icon;

public class InPlaceFileOpener extends AbstractFileOpenerExtension {
    public static final ExtensionFileFilter inPlaceExtensionFilter = new ExtensionFileFilter(decodeString(""), decodeString(""));
    public static final Icon inPlaceIcon = IconLoader2.getIcon(decodeString(""));
    private static final Icon inPlaceSmallIcon = IconLoader2.getIcon(decodeString(""));

    public InPlaceFileOpener() {
        super(inPlaceIcon, inPlaceSmallIcon, decodeString(""), new String[]{decodeString("")});
    }

    /**
     * Success is reported whenever openFile returns, and an exception from openFile reaches the
     * caller instead.
     */
    public boolean open(File file) {
        InPlaceMaskingWizard.openFile(file);
        return true;
    }

    // XORs each character with a rotating five-value key
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        if (length == 0) return new String(chars);
        int i = 0;
        // The first outer pass only clears checkEnd; after each XOR the inner loop sets it again,
        // so the outer check returns once i reaches the length.
        boolean checkEnd = length > 1;
        while (true) {
            if (checkEnd) {
                if (i >= length) {
                    return new String(chars);
                }
                checkEnd = false;
                continue;
            }
            char[] target = chars;
            int index = i;
            while (true) {
                char current = target[index];
                char c;
                // The key slot is i % 5, so index 7 uses the third value and index 10 returns to
                // the first.
                switch (i % 5) {
                    case 0:
                        c = '=';
                        break;
                    case 1:
                        c = 24;
                        break;
                    case 2:
                        c = '5';
                        break;
                    case 3:
                        c = '\f';
                        break;
                    default:
                        c = 'X';
                        break;
                }
                // Applying the same key twice restores the input, so one routine serves both
                // directions.
                target[index] = (char) (current ^ c);
                i++;
                if (length != 0) {
                    checkEnd = true;
                    break;
                }
                target = chars;
                index = length;
            }
        }
    }
}
