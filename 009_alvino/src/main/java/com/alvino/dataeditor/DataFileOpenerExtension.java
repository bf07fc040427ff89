/*
 * Registers a file type with the studio. The constructor gives the superclass a large icon, a
 * small icon, a description and a one-element extension array, all built from decoded constants.
 * When a matching file is chosen, open hands it to the data manager's import window.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.workspace.AbstractFileOpenerExtension;
import com.alvino.datamanager.wizard.DataManagerWindow;

import java.io.File;

import javax.swing.Icon;

public class DataFileOpenerExtension extends AbstractFileOpenerExtension {
    
    /**
     * Both icons are loaded once in static initialization, which finishes before any constructor
     * can pass them to super.
     */
    private static final Icon largeIcon = IconLoader2.getIcon(decode(""));
    private static final Icon smallIcon = IconLoader2.getIcon(decode(""));
    
    public DataFileOpenerExtension() {
        super(largeIcon, smallIcon, decode(""), new String[] {decode("")});
    }
    
    @Override
    public boolean open(File file) {
        DataManagerWindow.openImportFile(file);
        return true;
    }
    
    /**
     * Each character is XORed with the constant at index modulo 5: 106, 50, 91, 107, 73, repeating
     * from 106 at index 5. The result is returned as a new string, an empty input comes back
     * unchanged, and running it twice gives back the input.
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
                        key = 106;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 91;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 73;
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
