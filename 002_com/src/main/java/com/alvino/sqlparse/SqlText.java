/*
 * Static helpers that map a character offset in SQL text to a 1-based line number and to the
 * offset where that line begins, plus a case-insensitive glob matcher where '*' matches any run of
 * characters and '?' matches exactly one.
 */
package com.alvino.sqlparse;

public final class SqlText {
    static int countLines(String sql, int offset) {
        int line = 1;
        for (int i = 0; (i = sql.indexOf('\n', i)) >= 0 && i <= offset; i++) {
            line++;
        }
        return line;
    }

    /**
     * Scans back from offset, which may equal sql.length(), to the nearest '\n' and returns the
     * index just after it: in "ab\ncd", offset 4 stops at 2 and returns 3, while an offset on a
     * newline returns offset + 1.
     */
    static int lineStart(String sql, int offset) {
        int i = offset;
        while (i > 0 && (i == sql.length() || sql.charAt(i) != '\n')) {
            i--;
        }
        if (i < sql.length() && sql.charAt(i) == '\n') {
            i++;
        }
        return i;
    }

    /**
     * A null pattern or value counts as empty, so a null pattern matches only an empty or null
     * value.
     */
    static boolean matchesWildcard(String pattern, String value) {
        int pLen = (pattern == null ? 0 : pattern.length());
        int vLen = (value == null ? 0 : value.length());
        int pi = 0, vi = 0;
        while (pi < pLen) {
            char p = Character.toLowerCase(pattern.charAt(pi++));
            switch (p) {
                case '*': {
                    if (pi == pLen) return true;
                    p = pattern.charAt(pi++);
                    // skip further wildcards; each '?' still consumes one character
                    while (p == '?' || p == '*') {
                        if (p == '?') {
                            if (vi >= vLen) return false;
                            vi++;
                        }
                        if (pi == pLen) return true;
                        p = pattern.charAt(pi++);
                    }
                    // The character read after the wildcards was not lowercased yet, so it is
                    // lowercased here before it is compared with value characters.
                    p = Character.toLowerCase(p);
                    // Steps back so that the recursive call starts at this literal, letting it
                    // match that character again: for "a*c" against "abc", the scan skips 'b' and
                    // tries "c" against "c".
                    pi--;
                    while (vi < vLen) {
                        char v = Character.toLowerCase(value.charAt(vi));
                        if (v == p) {
                            if (matchesWildcard(pattern.substring(pi), value.substring(vi))) {
                                return true;
                            }
                        }
                        vi++;
                    }
                    return false;
                }
                case '?': {
                    if (vi < vLen) {
                        vi++;
                        continue;
                    }
                    return false;
                }
                default: {
                    if (vi >= vLen) {
                        return false;
                    }
                    if (p != Character.toLowerCase(value.charAt(vi))) {
                        return false;
                    }
                    vi++;
                    continue;
                }
            }
        }
        // The pattern is used up, so it matches only if the value is used up too.
        return vi >= vLen;
    }
}
