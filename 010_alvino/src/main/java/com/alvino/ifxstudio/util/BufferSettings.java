package com.alvino.ifxstudio.util;

import java.awt.Color;

/**
 * The color settings of the studio: the registry of the login profile colors
 * and the text form of a color (#RRGGBB).
 */
public class BufferSettings extends ColorRegistry {

    /** Switch of the original build that selects its plain code path (0). */
    public static int x = 0;

    private static final BufferSettings instance = new BufferSettings();

    public static BufferSettings getInstance() {
        return instance;
    }

    public static ColorRegistry getColorRegistry() {
        return instance;
    }

    /**
     * Reads a color from its text form; null when the text is no color.
     */
    public static Color parseColor(String text) {
        try {
            return Color.decode(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static String toColorString(Color color) {
        return String.format("#%02X%02X%02X", new Object[] { new Integer(color.getRed()),
                new Integer(color.getGreen()), new Integer(color.getBlue()) });
    }
}
