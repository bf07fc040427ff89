package com.alvino.regraph;

import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;

/**
 * Loads the icons of the reference graph through the studio's icon loader.
 */
public final class IconCatalog {

    private IconCatalog() {
    }

    public static Icon getIcon(String name) {
        return IconLoader.getIcon(name);
    }

    public static Icon loadIcon(String name) {
        return IconLoader.getIcon(name);
    }
}
