package com.alvino.shell;

import com.alvino.shell.ssh.SshException2;

import java.io.IOException;
import java.net.ConnectException;

/**
 * String and network/IO utility methods
 */
public final class StringUtil {

    // Encoded string constants
    private static String[] strings = {
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars(""))
    };

    public static final String[] messages = {
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars(""))
    };

    public static int indexOfAny(final String[] needles, final String haystack,
                                 final boolean caseSensitive) {
        final String searchStr = caseSensitive ? haystack : haystack.toLowerCase();

        for (int i = 0; i < needles.length; i++) {
            final String needle = caseSensitive ? needles[i] : needles[i].toLowerCase();

            if (searchStr.indexOf(needle) >= 0) {
                return i;
            }
        }

        return -1;  // No match found
        }

    /**
         * Strip line breaks from text
         */
    public final static String stripLineBreaks(String text) {


        for (int pos = 0; (pos = text.indexOf('\n', pos)) >= 0; /* empty */) {
            text = text.substring(0, pos) + text.substring(pos + 1);
        }

        for (int pos = 0; (pos = text.indexOf('\r', pos)) >= 0; /* empty */) {
            text = text.substring(0, pos) + text.substring(pos + 1);
        }

        return text;
        }

    /**
         * Strip carriage returns from text
         */
    public static String stripCarriageReturns(String text) {
        int pos = 0;

        while ((pos = text.indexOf('\r', pos)) >= 0) {
            text = text.substring(0, pos) + text.substring(pos + 1);
        }

        return text;
    }

    /**
     * Returns true if character is ASCII letter (A-Z, a-z)
     */
    private static boolean isAsciiLetter(final char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Returns true if character is ASCII digit (0-9)
     */
    private static boolean isAsciiDigit(final char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Converts ASCII digit char to its value (0-9)
     */
    private static short digitValue(final char c) {
        return (short) (c - '0');
    }

    /**
     * Returns true if character is whitespace
     */
    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f' || c == '\u0000';
    }

    /**
     * Parse an integer at the beginning of a string.
     * Skips leading whitespace, reads digits, stops at non-digit.
     */
    public static int parseLeadingInt(final String s) {
        return parseIntAt(s, 0);
    }

    /**
     * Parse an integer starting at position 'start' in string.
     * Skips leading whitespace, reads digits, stops at non-digit.
     * Returns 0 if no valid integer found.
     */
    public static int parseIntAt(final String s, int start) {
        // Skip whitespace
        while (start < s.length() && isWhitespace(s.charAt(start))) {
            start++;
        }

        // Parse digits
        int result = 0;
        int i = start;
        while (i < s.length() && isAsciiDigit(s.charAt(i))) {
            result = result * 10 + digitValue(s.charAt(i));
            i++;
        }

        return result;
    }

    /**
     * Replaces backslash escape sequences in a string.
     */
    public static String unescapeBackslashes(String s2) {
        int i = 0;
        int index;

        while (((index = s2.indexOf('\\', i)) >= 0) && ((index + 1) < s2.length())) {
            String s = s2.substring(index + 1, index + 2);
            if (s.equals("")) {
                s = "\n";
                i = index + 1;
            } else if (s.equals("")) {
                s = "\r";
                i = index + 1;
            } else {
                s = "" + s;
                i = index + 2;
            }
            s2 = s2.substring(0, index) + s + s2.substring(index + 2);
        }

        return s2;
    }

    /**
     * Runs a remote command built around the argument and parses its output
     * as an integer. Returns 0 if the output contains the marker string.
     */
    public static int fetchRemoteInt(RemoteExecutor remote, String argument) throws IOException {
        String marker = strings[10];
        String result = remote.runCommand(strings[9] + argument + strings[11] + marker, 300000);
        int intResult = 0;
        if (result.indexOf(marker) == -1) {
            intResult = parseLeadingInt(result);
        }
        return intResult;
    }


    /**
     * Tests whether an IOException (other than SshException2) has one of the
     * known class names.
     */
    public static boolean isConnectionError(final Throwable exception) {
        if (!(exception instanceof IOException)) {
            return false;
        }
        if (exception instanceof SshException2) {
            return false;
        }

        String className = exception.getClass().getName();
        if (className.equals(strings[7])) {
            return true;
        }

        int lastDot = className.lastIndexOf('.');
        String simpleName = lastDot > 0 ? className.substring(lastDot + 1) : className;
        return simpleName.endsWith(strings[8]);
    }

    /**
     * Maps an IOException to a new exception by message prefix and type
     */
    public static IOException wrapConnectionError(final IOException e) {
        String errMsg = e.getMessage();

        // Check for various error type prefixes
        if (errMsg != null && (errMsg.startsWith(strings[0]) || errMsg.startsWith(strings[5]) ||
            errMsg.startsWith(strings[4]))) {
                return new IOException(strings[2]);
        }

        if (e instanceof SshException2) {
            return new IOException(strings[3] + e.getMessage());
        }

        if (e instanceof ConnectException && errMsg != null &&
            errMsg.startsWith(strings[1])) {
            return new IOException(strings[6]);
        }

        // Otherwise return the original exception
        return e;
    }

    private static char[] xorChars(final String s) {
        // A single-character string has its first character masked
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 'k');
        }
        return chars;
    }

    private static String xorToString(final char[] chars) {
        // Per-character XOR with a five-value repeating key
        final char[] copy = chars;
        for (int i = 0; i < copy.length; i++) {
            int k = switch (i % 5) {
                case 0 -> 'P';
                case 1 -> 0x04;
                case 2 -> 0x1E;
                case 3 -> ';';
                default -> 'k';
            };
            copy[i] = (char) (copy[i] ^ k);
        }
        return new String(copy).intern();
    }
}
