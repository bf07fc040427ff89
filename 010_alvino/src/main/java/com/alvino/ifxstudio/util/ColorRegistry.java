package com.alvino.ifxstudio.util;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Keeps the colors given to login profiles, by their text form, and gives the
 * color of a selected tab.
 */
public class ColorRegistry {

    /** Switch of the original build that selects its plain code path (0). */
    static int x = 0;

    private final Hashtable colors = new Hashtable();

    /**
     * Registers a color given in its text form (#RRGGBB).
     */
    public void register(String text) {
        Color color = BufferSettings.parseColor(text);
        if (color != null) {
            colors.put(text, color);
        }
    }

    public Color getColor(String text) {
        return (Color) colors.get(text);
    }

    /**
     * Returns the color as it shows on a selected tab: a little brighter.
     */
    public Color adjustColor(Color color) {
        return color.brighter();
    }
}
