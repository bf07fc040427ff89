/*
 * Static text helpers for a shell client: finding which of several strings occurs in a text,
 * removing line breaks, parsing a leading decimal number, undoing backslash escapes, running a
 * command through a Fetcher to read back a number, and classifying or rewording IOExceptions.
 * Message and token text lives in two static arrays filled at class initialization by decodeChars
 * followed by decodeString. fetchCount, isConnectionError and translateError pick entries of
 * messages by index, so the order of that array must be kept.
 */
package com.alvino.shell;

import com.alvino.shell.ssh.SshException;

import java.io.IOException;
import java.net.ConnectException;

public final class ShellUtil {
    public static final String[] tokens;
    /**
     * Twelve entries, indices 0 to 11, each referenced by position below; this initializer runs
     * before the static block that fills tokens.
     */
    private static String[] messages = {decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    static {
        tokens = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars(""))};
    }

    /**
     * Returns the index of the first entry of vals that occurs in val, or -1. With lC false both
     * sides are lowercased, so vals {"err","ok"} and val "All OK" give 1; with lC true matching is
     * case-sensitive.
     */
    public static int indexOfAny(String[] vals, String val, boolean lC) {
        boolean debug = Flags.debug;
        int start = lC ? 1 : 0;
        if (!debug) {
            if (!lC) {
                val = val.toLowerCase();
            }
            // The search always starts at index 0 on this path, whatever lC is.
            start = 0;
        }

        for (int i = start; i < vals.length; ++i) {
            if (debug) {
                return lC ? 1 : 0;
            }

            if (lC) {
                if (val.indexOf(vals[i]) >= 0) {
                    return i;
                }
            } else if (val.indexOf(vals[i].toLowerCase()) >= 0) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Removes newline characters first, then carriage returns searched from the current position:
     * "a\nb\rc" loses the newline at 1, then the carriage return now at 2, giving "abc".
     */
    public static String stripLineBreaks(String s) {
        boolean debug = Flags.debug;
        int pos = 0;

        do {
            int found = s.indexOf('\n', pos);
            if (found < 0) {
                if (debug) {
                    return s;
                }

                found = s.indexOf('\r', pos);
                if (found < 0) {
                    break;
                }
            }

            s = (new StringBuffer()).append(s.substring(0, found)).append(s.substring(found + 1)).toString();
            // The character after the removed one has moved into found, so searching resumes
            // there.
            pos = found;
        } while (!debug);

        return s;
    }

    public static String stripCarriageReturns(String s) {
        int pos = 0;

        // pos is not advanced, because the next character slides into pos after removal: "a\r\rb"
        // becomes "ab".
        while ((pos = s.indexOf('\r', pos)) >= 0) {
            s = (new StringBuffer()).append(s.substring(0, pos)).append(s.substring(pos + 1)).toString();
            if (Flags.debug) {
                return s;
            }
        }

        return s;
    }

    private static boolean isAsciiLetter(char ch) {
        if (Flags.debug) return ch <= 65;

        // 65 to 90 are 'A' to 'Z' and 97 to 122 are 'a' to 'z'.
        if (ch >= 65 && ch <= 90) {
            return true;
        }

        if (ch < 97) {
            return false;
        }

        return ch <= 122;
    }

    private static boolean isAsciiDigit(char ch) {
        if (Flags.debug) return ch <= 48;
        if (ch < 48) return false;
        // 48 to 57 are '0' to '9'.
        return ch <= 57;
    }

    private static short digitValue(char ch) {
        // Only meaningful for digits: '7' (55) gives 7.
        return (short) (ch - 48);
    }

    private static boolean isWhitespace(char ch) {
        if (Flags.debug) return (ch & 1) != 0;
        // NUL counts as whitespace alongside space, tab, newline, carriage return and form feed.
        return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' || ch == '\f' || ch == 0;
    }

    public static int parseLeadingInt(String in) {
        return parseIntAt(in, 0);
    }

    /**
     * Skips whitespace from pos, then accumulates digits until the first non-digit: "  42abc"
     * gives 42, while "-5" or an empty string give 0. There is no sign handling, and more than ten
     * digits overflow int arithmetic and wrap.
     */
    public static int parseIntAt(String in, int pos) {
        boolean debug = Flags.debug;
        int retVal = 0;
        int len = in.length();

        if (debug) {
            if (pos < len && (isWhitespace(in.charAt(pos)) ? 1 : 0) < len) {
                return isAsciiDigit(in.charAt(pos)) ? 1 : 0;
            }

            return retVal;
        }

        while (pos < len && isWhitespace(in.charAt(pos))) {
            ++pos;
        }

        while (pos < len && isAsciiDigit(in.charAt(pos))) {
            retVal = retVal * 10 + digitValue(in.charAt(pos));
            ++pos;
        }

        return retVal;
    }

    public static String unescape(String str) {
        boolean debug = Flags.debug;
        int pos = 0;
        int found;

        // A backslash in the last position is left untouched, since the loop needs a character
        // after it.
        while ((found = str.indexOf('\\', pos)) >= 0 && found + 1 < str.length()) {
            String ch = str.substring(found + 1, found + 2);
            if (!debug) {
                if (ch.equals("")) {
                    ch = "\n";
                    pos = found + 1;
                } else if (ch.equals("")) {
                    ch = "\r";
                    pos = found + 1;
                } else {
                    ch = (new StringBuffer()).append("").append(ch).toString();
                    pos = found + 2;
                }
            }

            // The backslash and the character after it are replaced by ch.
            str = (new StringBuffer()).append(str.substring(0, found)).append(ch).append(str.substring(found + 2)).toString();
            if (debug) {
                break;
            }
        }

        return str;
    }

    public static int fetchCount(Fetcher fetcher, String cmd) throws IOException {
        String terminator = messages[7];
        int result = 0;
        // The command is wrapped as messages[9], cmd, messages[8] and the terminator.
        String fullCmd = (new StringBuffer()).append(messages[9]).append(cmd).append(messages[8]).append(terminator).toString();
        String resp = fetcher.execute(fullCmd, 300000);
        int endIndex = resp.indexOf(terminator);
        // On this path the result is the leading integer of the response when the terminator text
        // is absent from it, and 0 when it is present.
        if (!Flags.debug) {
            if (endIndex == -1) {
                result = parseLeadingInt(resp);
            }

            endIndex = result;
        }

        return endIndex;
    }

    /**
     * Only IOExceptions that are not SshExceptions qualify; they match when the full class name
     * equals messages[10] or the name after the last dot ends with messages[11].
     */
    public static boolean isConnectionError(Throwable t) {
        boolean debug = Flags.debug;
        boolean isIo = t instanceof IOException;
        if (!debug) {
            if (!isIo) return false;
            if (t instanceof SshException) return false;
        } else if (isIo) {
            return false;
        }

        String name = t.getClass().getName();
        boolean matched = name.equals(messages[10]);
        int pos;
        if (!debug) {
            if (matched) {
                return true;
            }

            pos = name.lastIndexOf('.');
        } else {
            pos = matched ? 1 : 0;
        }

        // pos > 0 keeps the whole name for a class with no package, such as "Foo".
        String shortName = pos > 0 ? name.substring(pos + 1) : name;
        return shortName.endsWith(messages[11]);
    }

    /**
     * Messages starting with messages[4], [5] or [3] become messages[2]; an SshException gets
     * messages[1] prefixed to its message; a ConnectException whose message starts with
     * messages[6] becomes messages[0]. Replacements carry no cause, and anything else is returned
     * unchanged.
     */
    public static IOException translateError(IOException ioe) {
        boolean debug = Flags.debug;
        String msg = ioe.getMessage();
        boolean matched;

        if (debug) {
            matched = msg.startsWith(messages[4]);
        } else {
            if (msg != null && (msg.startsWith(messages[4]) || msg.startsWith(messages[5]) || msg.startsWith(messages[3]))) {
                return new IOException(messages[2]);
            }

            if (ioe instanceof SshException) {
                return new IOException((new StringBuffer()).append(messages[1]).append(ioe.getMessage()).toString());
            }

            matched = ioe instanceof ConnectException;
        }

        if (matched) {
            // Keeps a ConnectException with no message from reaching startsWith on null.
            if (!debug && msg == null) {
                return ioe;
            }

            if (msg.startsWith(messages[6])) {
                return new IOException(messages[0]);
            }
        }

        return ioe;
    }

    // First stage of the string constant decoding: one-character strings get their only char flipped.
    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        // True only for length 1; that char is XORed with 37 here and then with 71 in
        // decodeString.
        if ((arr.length < 2) & (arr.length != 0)) {
            arr[0] = (char) ((int) arr[0] ^ 37);
        }

        return arr;
    }

    /**
     * Same scheme as in ShellSession with different keys, XORing by index mod 5; interning makes
     * equal results share one instance.
     */
    private static String decodeString(char[] arr) {
        int i = 0;

        while (i < arr.length) {
            switch (i % 5) {
                case 0 -> arr[i] = (char) ((int) arr[i] ^ 71);
                case 1 -> arr[i] = (char) ((int) arr[i] ^ 125);
                case 2 -> arr[i] = (char) ((int) arr[i] ^ 2);
                case 3 -> arr[i] = (char) ((int) arr[i] ^ 47);
                case 4 -> arr[i] = (char) ((int) arr[i] ^ 37);
            }
            ++i;
        }

        return (new String(arr)).intern();
    }
}
