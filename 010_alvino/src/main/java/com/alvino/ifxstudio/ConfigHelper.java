package com.alvino.ifxstudio;

import com.alvino.ifxstudio.bridge.ConfigHolder;

/**
 * Answers questions about the configured modules.
 */
public class ConfigHelper {

    /**
     * Tells whether the named module is among the modules loaded at the start.
     */
    public static boolean isModuleIncluded(String moduleName) {
        return ConfigHolder.findDescriptor(moduleName) != null;
    }

    /**
     * The values kept for each module, by its index: text, number, count and switch
     * fields, set and read through StudioDataLibrary.
     */
    public static String[][] stringFields = new String[0][18];
    public static long[][] longFields = new long[0][1];
    public static int[][] intFields = new int[0][2];
    public static boolean[][] booleanFields = new boolean[0][1];

    /** The name of the module the values are asked for. */
    public static String currentName;

    /**
     * Makes room for the values of the number of modules; the values kept so far are dropped.
     */
    public static void setCount(int count) {
        stringFields = new String[count][18];
        longFields = new long[count][1];
        intFields = new int[count][2];
        booleanFields = new boolean[count][1];
    }

    /**
     * The index of the current module among the loaded ones, -1 when it is none of them.
     */
    public static Object getCurrent() {
        return new Integer(currentName == null ? -1 : ConfigHolder.indexOf(currentName));
    }
}
