/*
 * Configures a file-opener extension with two icons and three strings built at class load, and
 * opens a chosen file by handing its absolute path to the application's current frame. The strings
 * field initializer runs before the static block, and both build their values through decodeChars
 * followed by decodeString. The two open overloads differ only in whether a login profile is
 * passed on or null is used.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.AbstractFileOpenerExtension;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.StudioFrame;

import java.io.File;

import javax.swing.Icon;

public class StudioFileOpener extends AbstractFileOpenerExtension {

    public static final Icon defaultIcon;
    public static final Icon selectedIcon;
    private static String strings[] = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    static {
        defaultIcon = IconLoader.getIcon(decodeString(decodeChars("")));
        selectedIcon = IconLoader.getIcon(decodeString(decodeChars("")));
    }

    public StudioFileOpener() {
        // strings[1] goes alone and strings[2], strings[0] go as an array, in that order, to the
        // superclass.
        super(defaultIcon, selectedIcon, strings[1], new String[]{
                    strings[2], strings[0]
                });

    }

    public boolean open(File data) {
        // The current frame must be a StudioFrame; any other frame type throws ClassCastException
        // here.
        StudioFrame appFrame = (StudioFrame) StudioApplication.getCurrentFrame();
        return appFrame.openFile(data.getAbsolutePath(), null);
    }

    public boolean open(File data, LoginProfile profile) {
        StudioFrame appFrame = (StudioFrame) StudioApplication.getCurrentFrame();
        return appFrame.openFile(data.getAbsolutePath(), profile);
    }

    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        // Single-character strings get an extra XOR step.
        if (chars.length == 1) {
            chars[0] ^= 0x72;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key picked by its position modulo 5, so the key pattern
     * repeats every five chars; interning lets equal results share one instance.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }
}
