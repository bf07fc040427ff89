/*
 * Holds one parsed element of a RandomPattern as the set of characters it may produce. On each
 * generate call it draws from that set using the Random shared by all patterns.
 */
package com.alvino.testdatagen;

import java.util.Random;

class PatternToken {
    String     text;
    boolean    wildcard;
    private final RandomPattern pattern;

    PatternToken(RandomPattern pattern, String text, int position) throws Exception {
        this.pattern = pattern;
        // The first token built creates the shared generator lazily, seeded from the clock.
        if (RandomPattern.random == null) RandomPattern.random = new Random(System.currentTimeMillis());
        if (text.startsWith("[") && text.endsWith("]")) {
            StringBuffer allChars = new StringBuffer();
            for (int i = 1; i < text.length() - 1; i++) {
                char c = 0;
                // A range needs its end character inside the brackets and must not start with the
                // escape character; [a-c] yields abc minus any excluded characters.
                if (i + 2 < text.length() - 1 && text.charAt(i) != pattern.escapeChar && text.charAt(i + 1) == '-') {
                    char startChar = text.charAt(i);
                    char endChar = text.charAt(i + 2);
                    for (int arrayC = startChar; arrayC <= endChar; arrayC++) {
                        char chr = (char) arrayC;
                        if (pattern.excludedChars.indexOf(chr) < 0) allChars.append(chr);
                    }
                    i += 2;
                    continue;
                } else c = text.charAt(i);
                // An escape character inside brackets is dropped, so [\-] yields only the dash.
                if (pattern.escapeChar == c) continue;
                allChars.append(c);
            }
            this.text = allChars.toString();
        } else if (text.equals("?") || text.equals("*")) {
            // Both ? and * draw from the pattern's fallback set; * also marks the token as a
            // wildcard.
            if (text.equals("*")) wildcard = true;
            this.text = pattern.fallback;
        } else this.text = text;
    }

    String generate() {
        StringBuffer result = null;
        // The index is drawn before the branch, so a wildcard repeats one chosen character 0 to
        // 124 times; empty text makes nextInt throw IllegalArgumentException.
        int idx = Math.abs(RandomPattern.random.nextInt(text.length()));
        if (wildcard) {
            result = new StringBuffer(10);
            int length = Math.abs(RandomPattern.random.nextInt(125));
            for (int i = 0; i < length; i++)
                result.append(text.charAt(idx));
        } else {
            result = new StringBuffer(1);
            result.append(text.charAt(idx));
        }
        return result.toString();
    }
}
