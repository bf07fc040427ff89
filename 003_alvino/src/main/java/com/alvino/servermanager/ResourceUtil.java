package com.alvino.servermanager;

import javax.swing.Icon;

/**
 * The resources of the server manager's documents.
 */
public class ResourceUtil {

    public static int flowFlag = 0;

    public static Icon loadIcon(String name) {
        return IconLoader2.loadIcon(name);
    }
}
