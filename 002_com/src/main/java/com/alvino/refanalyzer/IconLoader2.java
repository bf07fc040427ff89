/*
 * Loads icons by resource path, first from a folder under the modules root through a fresh
 * URLClassLoader and then from this class's own class loader, scaling each through
 * GUIDefaults.getScaledIcon. With the caching flag set, a cached icon is returned directly and
 * icons loaded by the fallback path are stored; icons found in the module folder are returned
 * without being cached. Failures are printed and yield null.
 */
package com.alvino.refanalyzer;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader2 {

    /**
     * Private singleton used only to reach this class's class loader from static code.
     */
    private static IconLoader2 instance = new IconLoader2();
    /**
     * Shared cache of scaled icons keyed by resource path, read and filled only when the flag is
     * true.
     */
    private static Map iconCache = new HashMap();

    private IconLoader2() {
    }

    public static Icon loadIcon(String s) {
        return loadIcon(s, true);
    }

    public static Icon loadIcon(String s, boolean flag) {
        try {
            if (flag) {
                Icon icon = (Icon) iconCache.get(s);
                if (icon != null)
                {
                    return icon;
                }
            }
            // Any failure in the module-folder lookup is swallowed so the class-path fallback
            // below still runs.
            try {
                File file = Folders.derive(Folders.MODULES_ROOT, decodeString(""));
                URLClassLoader urlClassLoader = new URLClassLoader(new URL[] {
                    file.toURL()
                });
                URL url = urlClassLoader.getResource(s);
                if (url != null) {
                    ImageIcon imageIcon = new ImageIcon(url);
                    return (ImageIcon) GUIDefaults.getScaledIcon(imageIcon, s);
                }
            } catch (Exception ignored) {
            }
            // Fallback: if this lookup or the scaling throws, the outer handler prints the error
            // and the method returns null.
            ImageIcon loadedIcon = new ImageIcon(instance.getClass().getClassLoader().getResource(s));

            ImageIcon scaledIcon = (ImageIcon) GUIDefaults.getScaledIcon(loadedIcon, s);
            if (flag) {

                iconCache.put(s, scaledIcon);
            }
            return scaledIcon;
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println((new StringBuffer()).append(decodeString("")).append(s).append(decodeString("")).append(e.getMessage()).toString());
        }
        return null;
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String s) {
        // Each character is XORed with one of five values chosen by position modulo five; running
        // the routine twice restores the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }


}
