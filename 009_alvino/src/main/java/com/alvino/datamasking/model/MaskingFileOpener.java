package com.alvino.datamasking.model;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamasking.wizard.exportmasking.ExportMaskingWizard;
import com.alvino.ifxstudio.api.workspace.AbstractFileOpenerExtension;
import com.alvino.ifxstudio.util.ExtensionFileFilter;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

public class MaskingFileOpener extends AbstractFileOpenerExtension {
    public static final ExtensionFileFilter maskExtensionFilter = new ExtensionFileFilter(decodeString(""), decodeString(""));
    public static final Icon maskIcon = IconLoader2.getIcon(decodeString(""));
    protected static final Icon maskSmallIcon = IconLoader2.getIcon(decodeString(""));
    public static final FileFilter maskFileFilter = new ExtensionFileFilter(decodeString(""), new String[]{decodeString(""), decodeString("")});

    public MaskingFileOpener() {
        super(maskIcon, maskSmallIcon, decodeString(""), new String[]{decodeString("")});
    }

    public boolean open(File file) {
        ExportMaskingWizard.openFile(file);
        return true;
    }

    // XORs each character with a rotating five-value key
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        if (length == 0) return new String(chars);
        int i = 0;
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
                switch (i % 5) {
                    case 0:
                        c = '\u0001';
                        break;
                    case 1:
                        c = '`';
                        break;
                    case 2:
                        c = '@';
                        break;
                    case 3:
                        c = 'U';
                        break;
                    default:
                        c = 'I';
                        break;
                }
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
