package com.alvino.dbdiff;

import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;

/**
 * Loads the icons of the database comparison from the class path.
 */
public final class FileIcons {

    private FileIcons() {
    }

    public static Icon getIcon(String name) {
        return IconLoader.getIcon(name);
    }

    public static Icon loadIcon(String name) {
        return IconLoader.getIcon(name);
    }
}
