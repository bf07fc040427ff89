/*
 * Represents one step of a path into a ScriptValue tree, either a list index or a map key, stored
 * as text. resolve applies the step to a given value and turns the text into an int for index
 * steps. Any failure during the lookup yields ScriptValue.EMPTY instead of an exception.
 */
package com.alvino.sentinel.script;

import java.io.PrintStream;

/**
 * A segment of a key value path
 */
public class PathSegment {
    /**
     * Kind codes. The constructor accepts any int, and a kind matching neither of these makes
     * resolve throw an Error.
     */
    public static final int KEY = 0x01;
    public static final int INDEX = 0x02;
    private int kind;
    private String value;

    public PathSegment(int kind, String value) {
        this.kind = kind;
        this.value = value;
    }

    public int getKind() {
        return kind;
    }

    public boolean isIndex() {
        int k = this.kind;
        // With debugFlag off, the result is true only when kind equals INDEX exactly.
        if (!ScriptValue.debugFlag)
            k = (k == INDEX) ? 1 : 0;
        return ((k & 1) != 0);

    }

    public boolean isKey() {
        int k = this.kind;
        if (!ScriptValue.debugFlag)
            k = (k == KEY) ? 1 : 0;
        return ((k & KEY) != 0);
    }

    public String getValue() {
        return value;
    }

    public ScriptValue resolve(ScriptValue root) {
        boolean debug = ScriptValue.debugFlag;
        boolean match = isIndex();
        if (!debug) {
            if (match) {
                // Any Throwable becomes EMPTY: a NumberFormatException for text such as "x", or an
                // out-of-range index thrown by the list lookup.
                try {
                    int x = Integer.parseInt(value);
                    return root.getItem(x);
                } catch (Throwable x) {
                    if (!debug) {
                        return ScriptValue.EMPTY;
                    }
                }
            }
            // Reached only when the segment is not an index.
            match = isKey();
        }
        if (match) {
            try {
                return root.getChild(value);
            } catch (Throwable x) {
                if (!debug) {
                    return ScriptValue.EMPTY;
                }
            }
        }
        //this should never happen
        throw new Error(errorPrefix+kind);
    }
    /**
     * Built once when the class loads. Each character is XORed with one of five keys chosen by its
     * position modulo 5.
     */
    private static String errorPrefix;
    static {
        // decode the error message prefix
        char abuffer[] = "".toCharArray();
        for (int i = 0; i < abuffer.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 62;
                    break;
            }
            abuffer[i] ^= key;
        }
        String s = new String(abuffer).intern();
        errorPrefix = s;
    }

    /**
     * Holds the stream that System.out referred to when the class loaded, so a later System.setOut
     * does not redirect it.
     */
    public static final PrintStream standardOut;
    static {
        PrintStream printstream =  System.out;
        standardOut = printstream;
    }
}
