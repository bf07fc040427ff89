package com.alvino.explan.util;

/**
 * The settings of the plan view; resolve gives the text a plan node shows for a line of the plan.
 */
public class Settings {
    private static Settings instance;

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /** The line as the node shows it: an absent line shows as empty. */
    public String resolve(String text) {
        return text == null ? "" : text;
    }
}
