/*
 * Compiles a pattern string into a list of PatternTokens when constructed and produces random text
 * by concatenating one output from each token in order. Bracketed classes, ?, * and escaped pairs
 * become special tokens, and every other character becomes a literal. Parse failures are rethrown
 * with a prefix, the pattern and the cause's message; validate relies on this by building and
 * discarding an instance.
 */
package com.alvino.testdatagen;

import java.util.Random;
import java.util.Vector;

public class RandomPattern {
    String        name;
    String        pattern;
    /**
     * Holds the characters drawn for ? and * and the characters left out of bracket ranges; tokens
     * read these while parsing, and field initializers run before the constructor calls parse.
     */
    String        fallback      = decode("");
    String        excludedChars = decode("");
    char          escapeChar    = '\\';
    Vector        tokens        = new Vector(5);

    /**
     * Shared by every pattern and token; PatternToken creates it on first use.
     */
    static Random random;

    public String getName() {
        return name;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * Creates a new random pattern object
     * @param name Patern name
     * @param pattern Pattern to evaluate
     */
    public RandomPattern(String name, String pattern) throws Exception {
        this.name = name;
        this.pattern = pattern;
        try {
            parse(pattern);
        } catch (Exception ex) {
            throw new Exception(decode("") + pattern + "\n" + ex.getMessage());
        }
    }

    /**
     * Validates a pattern
     * @param pattern Pattern to check
     * @throws Exception if the pattern cannot be parsed
     */
    public static void validate(String pattern) throws Exception {
        new RandomPattern("", pattern);
    }

    /**
     * Generates random data
     * @return String of random data
     */
    public String generate(boolean escapeReturnValues) {
        StringBuffer result = new StringBuffer(124);
        for (int i = 0; i < tokens.size(); i++) {
            // Output length varies only through wildcard tokens; every other token adds exactly
            // one character.
            result.append(((PatternToken) tokens.elementAt(i)).generate());
        }
        return result.toString();
    }

    void parse(String pattern) throws Exception {
        for (int i = 0; i < pattern.length(); i++) {
            PatternToken token = null;
            char c = pattern.charAt(i);
            // A [ with a later ] becomes one token up to that bracket, and i skips past it; a [
            // that is last or unclosed is a literal, so ab[0-9] gives a, b and [0-9].
            if (c == '[' && i + 1 < pattern.length()) {
                if (pattern.indexOf(']', i + 1) <= -1) token = new PatternToken(this, new String(new char[] { pattern.charAt(i) }), i); else {
                    String content = pattern.substring(i, pattern.indexOf(']', i + 1) + 1);
                    token = new PatternToken(this, content, i);
                    i += content.length() - 1;
                }
            } else if (c == escapeChar) {
                // The escape character takes the next character with it into one two-character
                // token; at the end of the pattern it stands alone.
                if (i + 1 >= pattern.length()) token = new PatternToken(this, new String(new char[] { pattern.charAt(i) }), i); else {
                    token = new PatternToken(this, new String(new char[] { pattern.charAt(i), pattern.charAt(i + 1) }), i);
                    i++;
                }
            } else token = new PatternToken(this, new String(new char[] { pattern.charAt(i) }), i);
            if (token != null) tokens.add(token);
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof RandomPattern)) return false;
        RandomPattern other = (RandomPattern) o;
        return (other.getName().equals(this.name) && other.getPattern().equals(this.pattern));
    }

    /**
     * Decodes an encoded string constant by XOR-ing each char with a rotating key.
     */
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:  key = 23; break;
                case 1:  key = 1;  break;
                case 2:  key = 68; break;
                case 3:  key = 87; break;
                default: key = 56; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
