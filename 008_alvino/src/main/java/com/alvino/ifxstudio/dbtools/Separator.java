/*
 * Represents a field separator as a raw string paired with a display label. VALUES holds shared
 * instances indexed by the KIND_ constants. of maps recognised raw strings onto those instances
 * and wraps anything else in a new instance whose label equals its text. Equality compares only
 * the raw string, so a shared entry and a new instance with the same raw value are equal even when
 * their labels differ.
 */
package com.alvino.ifxstudio.dbtools;

public class Separator
{

    public static final int KIND_EMPTY = 0;
    public static final int KIND_SPACE = 1;
    public static final int KIND_TAB = 2;
    public static final int KIND_NEWLINE = 3;
    public static final int KIND_NULL = 4;
    
    /**
     * The order must match the KIND_ constants, since of and valueAt index by them. The KIND_NULL
     * entry, whose raw value is null, can be reached only through valueAt or VALUES, because of
     * never returns it.
     */
    static Separator[] VALUES = {
        new Separator("", unscramble("")),
        new Separator("", unscramble("")),
        new Separator("\t", unscramble("")),
        new Separator("", unscramble("")),
        new Separator(null, unscramble(""))
    };

    String raw;
    String label;

    /**
     * Label and raw are the same string, so toString returns the raw text.
     */
    public Separator(String arg)
    {
        this.raw = arg;
        this.label = arg;
    }


    public Separator(String raw, String label)
    {
        this.raw = raw;
        this.label = label;
    }

    public String getRaw()
    {
        return raw;
    }


    public String getLabel()
    {
        return label;
    }



    /**
     * arg must be non-null because equals is called on it.
     */
    public static boolean isSeparator(String arg)
    {
        if (arg.equals("")) {
            return true;
        }
        if (arg.equals("")) {
            return true;
        }
        if (arg.equals("\t")) {
            return true;
        }
        if (arg.equals("")) {
            return true;
        }

        return false;
    }



    /**
     * True only for a single character missing from the set returned by unscramble; null or longer
     * input gives false.
     */
    public static boolean isPlainChar(String arg)
    {
        if (arg == null || arg.length() > 1) {
            return false;
        }
        return (unscramble("").indexOf(arg.charAt(0)) == -1);
    }


    /**
     * Indices at or past the end of the table give null rather than throwing.
     */
    public static Separator valueAt(int index)
    {
        if (index >= VALUES.length) {
            return null;
        } else {
            return VALUES[index];
        }
    }


    public String toString()
    {
        if (label.equals(raw)) {
            return raw;
        } else {
            return label;
        }

    }


    /**
     * The checks run in order and the first match returns the shared instance; s must be non-null.
     */
    public static Separator of(String s)
    {
        if (s.equals("")) {
            return VALUES[KIND_EMPTY];
        }

        if (s.equals("")) {
            return VALUES[KIND_SPACE];
        }


        if (s.equals("\t")) {
            return VALUES[KIND_TAB];
        }

        if (s.equals("")) {
            return VALUES[KIND_NEWLINE];
        }

        return new Separator(s);

    }


    /**
     * Two null raw values match through the reference check. A null raw never equals a non-null
     * one, and a non-null raw compared with a null one gives false through String.equals.
     */
    public boolean equals(Object o)
    {
        if (o instanceof Separator) {

            String arg = ((Separator)o).raw;

            if (raw == arg) {
                return true;
            }

            if (raw == null && arg != null) {
                return false;
            }

            return raw.equals(arg);

        }

        return false;

    }



    /**
     * XORs each character at index i with the key for i % 5 and returns the result as a new
     * string; empty input comes back as is.
     */
    private static String unscramble(String s1)
    {
        if (s1.length() == 0) return s1;
        char[] obs = s1.toCharArray();
        int obsl = obs.length;
        int i = 0;
        // a single character is decoded before the length is checked
        boolean run = obsl > 1;

        while (true) {


            if (run) {

                if (i >= obsl) {
                    return new String(obs);
                }

                run = false;
                continue;

            }

            char[] os = obs;
            int i2 = i;

            while (true) {

                char lc = os[i2];

                int usk = 0;

                switch (i % 5) {

                case 0:

                    usk = 5;
                    break;
                    
                case 1:

                    usk = 10;
                    break;

                case 2:

                    usk = 54;
                    break;


                case 3:

                    usk = 121;
                    break;

                default:

                    usk = 9;
                    break;

                }

                os[i2] = (char)(  (lc) ^(usk));
                i++;

                if (obsl != 0) {
                    run = true;
                    break;
                }

                os = obs;
                i2 = obsl;

            }


        }

    }


}
