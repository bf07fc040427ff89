/*
 * Connects load-test files to the workspace's file-opening mechanism. The constructor passes two
 * icons and decoded text values to the base opener class. `open` then hands the selected file to
 * the module's static `openLoadTesterFile`, which loads it and shows it.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.workspace.AbstractFileOpenerExtension;

import java.io.File;

import javax.swing.Icon;

public class LoadTestFileOpener extends AbstractFileOpenerExtension {

    /**
     * Both icons are static, so they load once when the class is first used and every opener
     * instance shares them; they must exist before the constructor passes them to `super`.
     */
    private static final Icon extensionIcon = IconLoader.loadIcon(decodeString(""));

    private static final Icon extensionLargeIcon = IconLoader.loadIcon(decodeString(""));

    public LoadTestFileOpener() {
        super(extensionIcon, extensionLargeIcon, decodeString(""), new String[] { decodeString("") });
    }

    public boolean open(File file) {
        LoadTestModule.openLoadTesterFile(file);
        // Load errors do not reach the caller: `openLoadTesterFile` catches them and shows a
        // dialog, and this method returns false in every case.
        return false;
    }

    // XOR-decodes the string with a five-value repeating key
    private static String decodeString(String source) {
        char[] temp = source.toCharArray();
        int keyCode = 0;
        while (keyCode < temp.length) {
            // The key slot is the character index modulo 5, so index 7 uses slot 2 and is XORed
            // with 98. The output always has the same length as the input.
            switch(keyCode % 5) {
                case 0:
                    temp[keyCode] = (char) (temp[keyCode] ^ 31);
                    break;
                case 1:
                    temp[keyCode] = (char) (temp[keyCode] ^ 2);
                    break;
                case 2:
                    temp[keyCode] = (char) (temp[keyCode] ^ 98);
                    break;
                case 3:
                    temp[keyCode] = (char) (temp[keyCode] ^ 39);
                    break;
                default:
                    temp[keyCode] = (char) (temp[keyCode] ^ 62);
                    break;
            }
            keyCode++;
        }
        return new String(temp);
    }
}
