package com.alvino.sentinel.diff;

/**
 * The marked version of a line.
 */
public class MarkedLine {
    public static final char REMOVE_SIGN = '-';
    public static final char ADD_LINE_SIGN = '+';
    public static final char REMOVE_LINE_SIGN = '-';
    public static final char ADD_SIGN = '+';
    public static final char CHANGE_SIGN = '~';
    public static final char SAME_SIGN = ' ';
    private int lineNumber;
    private char marker;

    /**
     * Creates a line with its number and marker.
     * @param l
     * @param m
     */
    public MarkedLine(int l, char m) {
        lineNumber = l;
        marker = m;
    }

    /**
     * The line number.
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * The marker of the line.
     */
    public int getMarker() {
        return marker;
    }
}
