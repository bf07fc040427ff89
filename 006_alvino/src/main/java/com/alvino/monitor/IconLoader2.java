package com.alvino.monitor;

import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;

/**
 * Loads the icons of the monitor module through the studio's icon loader.
 */
public final class IconLoader2 {

    private IconLoader2() {
    }

    public static Icon loadIcon(String name) {
        return IconLoader.getIcon(name);
    }

    public static Icon getIcon(String name) {
        return loadIcon(name);
    }

    public static Icon load(String name) {
        return loadIcon(name);
    }
}
