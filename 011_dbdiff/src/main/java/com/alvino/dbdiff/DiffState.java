package com.alvino.dbdiff;

/**
 * Holds a flag and a mode code; the mode is one of the MODE_ constants.
 */
public class DiffState {
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    public boolean selected;
    public int count;
}
