package com.alvino.servermanager.fragmentation.util;

import java.awt.Color;

/**
 * The texts and colours of the fragmentation view.
 */
public class FragmentMessages {

    private static final String[] texts = {"", "", "", "", "", ""};

    public static String getMessage(String key) {
        return key;
    }

    public static String getNameKey() {
        return texts[0];
    }

    public static String getAllocatedKey() {
        return texts[1];
    }

    public static String getUsedKey() {
        return texts[2];
    }

    /** The colour of the space in use. */
    public static Color getPrimaryColor() {
        return Color.blue;
    }

    public static String getPrimaryLabel() {
        return texts[3];
    }

    /** The colour of the free space. */
    public static Color getSecondaryColor() {
        return Color.lightGray;
    }

    public static String getSecondaryLabel() {
        return texts[4];
    }

    public static String getHintText() {
        return texts[5];
    }
}
