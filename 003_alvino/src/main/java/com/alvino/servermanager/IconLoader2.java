package com.alvino.servermanager;

import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;

/**
 * Loads the icons of the server manager and its tools from the class path.
 */
public final class IconLoader2 {

    public static int mode = 0;

    private IconLoader2() {
    }

    public static Icon loadIcon(String name) {
        return IconLoader.getIcon(name);
    }

    public static Icon load(String name) {
        return IconLoader.getIcon(name);
    }

    public static Icon getIcon(String name) {
        return IconLoader.getIcon(name);
    }
}
