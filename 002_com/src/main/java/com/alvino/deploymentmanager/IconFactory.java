/*
 * Resolves an Icon by file name, first from two folders derived from the modules root and then
 * from the class loader's resources, scaling each result through GUIDefaults. Only icons loaded
 * from the class loader are cached by name. File hits are rebuilt and rescaled on every call, so a
 * changed file on disk is picked up. On total failure the error is printed and null is returned.
 */
package com.alvino.deploymentmanager;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconFactory
{
    /**
     * Holds the only instance, used solely to reach the class loader in getIcon.
     */
    private static IconFactory INSTANCE = new IconFactory();
    /**
     * Maps a name to its scaled classpath icon; icons found as files never enter it, and it is
     * shared by all callers.
     */
    private static Map iconCache = new HashMap();

    private IconFactory()
    { }

    public static Icon getIcon(String name)
    {
        try {
            String path = decode("");
            File file = new File(Folders.derive(Folders.MODULES_ROOT, path), name);

            // A file found in the first folder wins over both the second folder and the classpath.
            if (file.isFile()) {
                return (ImageIcon) GUIDefaults.getScaledIcon(new ImageIcon(file.getAbsolutePath()), name);
            }

            path = decode("");
            file = new File(Folders.derive(Folders.MODULES_ROOT, path), name);

            if (file.isFile()) {
                return (ImageIcon) GUIDefaults.getScaledIcon(new ImageIcon(file.getAbsolutePath()), name);
            }
        }
        catch (Exception ex) { }
        // Reached after any exception from the folder lookups was dropped, so the classpath lookup
        // still runs.
        try {
            Icon icon = (Icon) iconCache.get(name);

            if (icon != null) {
                return icon;
            }
            // Failures while loading or scaling go to the catch below, which prints the name and
            // message and returns null without caching anything.
            icon = (ImageIcon) GUIDefaults.getScaledIcon(
                new ImageIcon(INSTANCE.getClass().getClassLoader().getResource(name)), name);

            iconCache.put(name, icon);
            return icon;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.err.println(
                new StringBuffer(decode("")).append(name)
                  .append(decode("")).append(ex.getMessage()).toString());
        }

        return null;
    }

    /**
     * XORs each character with a key that cycles through five characters by index modulo 5, so
     * applying it twice restores the input.
     */
    private static String decode(String s) {
        char[] ablechar = s.toCharArray();

        for (int i = 0, l = ablechar.length; l > 1 ? i < l : i == 0; i++) {
            ablechar[i] = (char) (ablechar[i] ^ (i % 5 == 0 ? 'f' :
                          i % 5 == 1 ? '-' : i % 5 == 2 ? 'I' : i % 5 == 3 ? 'h' : '#'));
        }
        return new String(ablechar);
    }
}
