package com.alvino.datamasking;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Which characters of a value are masked out: a regular expression made
 * from a kind and a number of characters, or given as it is (custom).
 * Kinds: 1 the first n characters, 2 the last n, 3 all but the first n,
 * 4 all but the last n, 5 every character, 6 a custom expression.
 */
public class MaskingOutPattern {

    public static final int FIRST_CHARS = 1;
    public static final int LAST_CHARS = 2;
    public static final int ALL_BUT_FIRST_CHARS = 3;
    public static final int ALL_BUT_LAST_CHARS = 4;
    public static final int ALL_CHARS = 5;
    public static final int CUSTOM = 6;

    private final int type;
    private final int numberOfChars;
    private String pattern;

    private MaskingOutPattern(int type, int numberOfChars) {
        this.type = type;
        this.numberOfChars = numberOfChars;
        switch (type) {
        case FIRST_CHARS:
            pattern = "^.{1," + numberOfChars + "}";
            break;
        case LAST_CHARS:
            pattern = ".{1," + numberOfChars + "}$";
            break;
        case ALL_BUT_FIRST_CHARS:
            pattern = "(?<=^.{" + numberOfChars + "}).+";
            break;
        case ALL_BUT_LAST_CHARS:
            pattern = ".+(?=.{" + numberOfChars + "}$)";
            break;
        case ALL_CHARS:
            pattern = ".+";
            break;
        default:
            pattern = "";
        }
    }

    public static MaskingOutPattern createMaskingOutPattern(int type, int numberOfChars) {
        return new MaskingOutPattern(type, numberOfChars);
    }

    public int getType() {
        return type;
    }

    public int getNumberOfChars() {
        return numberOfChars;
    }

    public boolean isCustomPattern() {
        return type == CUSTOM;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /** The value with each character the pattern matches replaced by replaceWith. */
    public String maskOut(String value, String replaceWith) {
        if (value == null || pattern == null || pattern.length() == 0)
            return value;
        Matcher m = Pattern.compile(pattern, Pattern.DOTALL).matcher(value);
        StringBuffer sb = new StringBuffer(value.length());
        int last = 0;
        while (m.find()) {
            sb.append(value, last, m.start());
            for (int i = m.start(); i < m.end(); i++)
                sb.append(replaceWith);
            last = m.end();
            if (m.end() == m.start() && last < value.length())
                sb.append(value.charAt(last++));
        }
        sb.append(value.substring(Math.min(last, value.length())));
        return sb.toString();
    }
}
