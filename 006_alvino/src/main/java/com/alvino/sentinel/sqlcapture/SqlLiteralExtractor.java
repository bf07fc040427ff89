/*
 * Rewrites an SQL statement into a normalized form by running a chain of regex passes that swap
 * matched spans for numbered placeholders, and keeps each removed span in the shared literals
 * list. Which passes run is chosen from the statement's first six characters, and each pass reads
 * the buffer left by the one before it. joinLiterals packs the list into one separator-delimited
 * string, and restore splits such a string and hands the pieces to substitutePlaceholders, which
 * puts them back by number. extract must run before getLiterals or joinLiterals, since it creates
 * the list those read.
 */
package com.alvino.sentinel.sqlcapture;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SqlLiteralExtractor {

    /**
     * Statement-prefix constants and replacement prefixes, picked by index in extract; entry 0 is
     * also the pattern that substitutePlaceholders uses to find placeholders.
     */
    private static String[] stringTable = {
        textFromChars(charsFromText("")),
        textFromChars(charsFromText("")),
        textFromChars(charsFromText("")),
        textFromChars(charsFromText("")),
        textFromChars(charsFromText("")),
        textFromChars(charsFromText("")),
        textFromChars(charsFromText("")),
        textFromChars(charsFromText("")),
        textFromChars(charsFromText("")),
        textFromChars(charsFromText("")),
        textFromChars(charsFromText(""))
    };

    /**
     * Each regex is paired with the marker that extract writes in front of the placeholder number
     * for that pass.
     */
    private static String doubleQuoteRegex = textFromChars(charsFromText(""));
    private static String doubleQuoteMarker = textFromChars(charsFromText(""));
    private static String singleQuoteRegex = textFromChars(charsFromText(""));
    private static String singleQuoteMarker = textFromChars(charsFromText(""));
    private static String bracketRegex = textFromChars(charsFromText(""));
    private static String bracketMarker = textFromChars(charsFromText(""));
    private static String commentRegex = textFromChars(charsFromText(""));
    private static String commentMarker = textFromChars(charsFromText(""));
    private static String numberRegex = textFromChars(charsFromText(""));
    private static String numberMarker = textFromChars(charsFromText(""));
    private static String wordRegex = textFromChars(charsFromText(""));
    private static String tokenRegex = textFromChars(charsFromText(""));
    private static String keywordRegex = textFromChars(charsFromText(""));
    private static String placeholderPrefix = textFromChars(charsFromText(""));

    /**
     * Results of the last extract call: normalizedText and textHash are set only when some pass
     * matched.
     */
    public String normalizedText = "";
    public int textHash = 0;
    public boolean changed = false;
    /**
     * Created anew by each extract call; placeholder numbers are 1-based positions in this list.
     */
    public java.util.ArrayList literals;
    /**
     * When false, nothing is added to literals, so literals.size() stays 0 and every placeholder
     * gets the number 0.
     */
    private boolean keepLiterals = true;
    Pattern placeholderPattern = Pattern.compile(stringTable[0]);
    Pattern doubleQuotedPattern = Pattern.compile(doubleQuoteRegex);
    Pattern singleQuotedPattern = Pattern.compile(singleQuoteRegex);
    Pattern bracketedPattern = Pattern.compile(bracketRegex);
    Pattern commentPattern = Pattern.compile(commentRegex);
    Pattern numberPattern = Pattern.compile(numberRegex);
    Pattern wordPattern = Pattern.compile(wordRegex);
    Pattern keywordPattern = Pattern.compile(keywordRegex);
    Pattern tokenPattern = Pattern.compile(tokenRegex);
    /**
     * Placed after every literal by joinLiterals, and used by restore to split that string again.
     */
    private String separator;

    SqlLiteralExtractor() {
        // The default separator is '~' followed by U+00E1, two characters that are unlikely inside
        // SQL text.
        separator = new StringBuffer().append('~').append(Character.toString('\u00E1')).toString();
    }

    /**
     * Returns whether any pass replaced something; sql must be at least six characters long, or
     * substring throws StringIndexOutOfBoundsException.
     */
    public boolean extract(String sql) {
        Matcher m = null;
        StringBuffer sb = null;

        literals = new java.util.ArrayList();

        sb = new StringBuffer();
        String prefix = sql.substring(0, 6).toLowerCase();
        // The first six characters, lowercased, decide which passes run; some prefixes turn on
        // both the word passes and the literal passes.
        boolean replaceWords = prefix.equals(stringTable[3]) || prefix.equals(stringTable[7]) || prefix.equals(stringTable[10]);

        if (replaceWords) {

            m = wordPattern.matcher(sql);
            while (m.find()) {
                if (keepLiterals) {
                    // Keeps the match from one past the delimiter found by indexOf; if the
                    // delimiter is absent, -1 + 1 gives 0 and the whole match is kept.
                    literals.add(m.group().substring(m.group().indexOf("") + 1, m.group().length()));
                }
                if (m.group().substring(0, 1).equals("")) {
                    // The number is the list size after the add, so the third literal recorded
                    // becomes placeholder 3; the first character of the match picks which prefix
                    // goes before it.
                    m.appendReplacement(sb, stringTable[6] + placeholderPrefix + String.valueOf(literals.size()));
                } else {
                    m.appendReplacement(sb, stringTable[9] + placeholderPrefix + String.valueOf(literals.size()));
                }
                changed = true;
            }
            m.appendTail(sb);

            // This pass reads the original sql again into a fresh buffer, so only its output goes
            // on to the keyword pass; numbering carries on from the shared list.
            m = tokenPattern.matcher(sql);
            sb = new StringBuffer();
            while (m.find()) {
                if (keepLiterals) {
                    literals.add(m.group().substring(m.group().indexOf("") + 1, m.group().length()));
                }
                if (m.group().substring(0, 1).equals("")) {
                    m.appendReplacement(sb, stringTable[8] + placeholderPrefix + String.valueOf(literals.size()));
                } else {
                    m.appendReplacement(sb, stringTable[2] + placeholderPrefix + String.valueOf(literals.size()));
                }
                changed = true;
            }
            m.appendTail(sb);

            m = keywordPattern.matcher(sb.toString());
            sb = new StringBuffer();
            while (m.find()) {
                // The keyword is the match minus its first character, trimmed of surrounding
                // whitespace.
                String keyword = m.group().substring(1, m.group().length()).trim();
                String supplementalCode = "";
                // A keyword that ends in the checked character has that character stripped before
                // it is recorded, and supplementalCode is appended after the placeholder number.
                if (keyword.substring(keyword.length() - 1, keyword.length()).equals("")) {
                    keyword = keyword.substring(0, keyword.length() - 1);
                    supplementalCode = "";
                }
                if (keepLiterals) {
                    literals.add(keyword);
                }
                if (m.group().substring(0, 1).equals("")) {
                    m.appendReplacement(sb, stringTable[4] + placeholderPrefix + String.valueOf(literals.size()) + supplementalCode);
                } else {
                    m.appendReplacement(sb, "" + placeholderPrefix + String.valueOf(literals.size()) + supplementalCode);
                }
                changed = true;
            }
            m.appendTail(sb);
        }

        // Placeholders from these passes share numbering with the word passes, because all of them
        // append to the same list.
        boolean replaceLiterals = prefix.equals(stringTable[5]) || prefix.equals(stringTable[7]) || prefix.equals(stringTable[10]) || prefix.equals(stringTable[1]);

        if (replaceLiterals) {

            // Work on the original text unless the word pass above produced output
            m = (sb.length() == 0) ? doubleQuotedPattern.matcher(sql) : doubleQuotedPattern.matcher(sb.toString());
            sb = new StringBuffer();
            while (m.find()) {
                if (keepLiterals) {
                    literals.add(m.group().substring(m.group().indexOf("") + 1, m.group().length()));
                }
                // The first character of the match is written back before the marker, so only the
                // rest of the match is replaced.
                m.appendReplacement(sb, (m.group().substring(0, 1) + doubleQuoteMarker + String.valueOf(literals.size())));
                changed = true;
            }
            m.appendTail(sb);

            m = singleQuotedPattern.matcher(sb.toString());
            sb = new StringBuffer();
            while (m.find()) {
                if (keepLiterals) {
                    // Single-quoted values are recorded with their first character dropped and
                    // surrounding whitespace trimmed.
                    literals.add(m.group().substring(1, m.group().length()).trim());
                }
                m.appendReplacement(sb, (m.group().substring(0, 1) + singleQuoteMarker + String.valueOf(literals.size())));
                changed = true;
            }
            m.appendTail(sb);

            m = bracketedPattern.matcher(sb.toString());
            sb = new StringBuffer();
            while (m.find()) {
                if (keepLiterals) {
                    literals.add(m.group().substring(m.group().indexOf("") + 1, m.group().length()).trim());
                }
                m.appendReplacement(sb, (m.group().substring(0, 1) + bracketMarker + String.valueOf(literals.size())));
                changed = true;
            }
            m.appendTail(sb);

            m = commentPattern.matcher(sb.toString());
            sb = new StringBuffer();
            while (m.find()) {
                if (keepLiterals) {
                    literals.add(m.group().substring(m.group().indexOf("") + 1, m.group().length()));
                }
                // Comment and number matches are replaced whole, with no leading character kept.
                m.appendReplacement(sb, (commentMarker + String.valueOf(literals.size())));
                changed = true;
            }
            m.appendTail(sb);

            m = numberPattern.matcher(sb.toString());
            sb = new StringBuffer();
            while (m.find()) {
                if (keepLiterals) {
                    literals.add(m.group().substring(m.group().indexOf("") + 1, m.group().length()));
                }
                m.appendReplacement(sb, (numberMarker + String.valueOf(literals.size())));
                changed = true;
            }
            m.appendTail(sb);
        }

        // With no match, normalizedText and textHash keep whatever they held before this call.
        if (changed) {

            normalizedText = sb.toString();
            textHash = normalizedText.hashCode();
        }

        return (changed);
    }

    /**
     * Copies the list into a String array; toArray fills the array of matching size that is passed
     * in.
     */
    public String[] getLiterals() {

        String[] internalList = new String[literals.size()];
        internalList = (String[]) literals.toArray(internalList);

        return (internalList);
    }

    /**
     * Each literal is followed by the separator, including the last, so two literals a and b give
     * a, separator, b, separator.
     */
    public String joinLiterals() {
        String value = "";
        for (int i = 0; i < (literals.size()); i++) {
            value = value + literals.get(i) + separator;
        }
        return (value);
    }

    /**
     * restore must use the same separator that joinLiterals used to build the string it is given.
     */
    public void setSeparator(String delim) {
        separator = delim;
    }

    /**
     * Set this before extract; it only affects later passes.
     */
    public void setKeepLiterals(boolean flag) {

        keepLiterals = flag;
    }

    /**
     * Returns the statement unchanged when literals is null or empty; otherwise the pieces keep
     * their joined order, so piece i fills placeholder i + 1.
     */
    public String restore(String possiblyDenormalizedStatement, String literals) {

        if (literals == null
                || literals.equals("")) {

            return (possiblyDenormalizedStatement);
        }

        //now rebuild the possiblyDenormalizedStatement statement by inserting the literals (in sequence) into the possiblyDenormalizedStatement statement for each matching place holder
        java.util.ArrayList parts = new java.util.ArrayList();
        int last = 0;
        int index;
        // With separator "~á" and text "a~áb~á": index 1 gives "a" and last becomes 3; index 4
        // gives "b" and last becomes 6; then indexOf returns -1 and the loop stops. The loop also
        // stops if the separator is found at position 0.
        while ((index = literals.indexOf(separator, last)) > 0) {

            parts.add(literals.substring(last, index));
            last = index + separator.length();
        }

        // Text after the last separator is never added, which is why joinLiterals ends every
        // literal with one.
        String[] sqlArray = new String[parts.size()];
        sqlArray = (String[]) parts.toArray(sqlArray);

        String result = substitutePlaceholders(possiblyDenormalizedStatement, sqlArray);

        return (result);
    }

    /**
     * A null or empty array returns sql unchanged.
     */
    public String substitutePlaceholders(String sql, String[] literals) {

        if (literals == null) {

            return (sql);
        } else if (literals.length == 0) {

            return (sql);
        }


//      replace each placeholder with the literal at its (1-based) number
        Matcher m = placeholderPattern.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {

            // The text after the first two matched characters is parsed as the 1-based number, so
            // placeholder 2 takes literals[1]; a number outside the array throws
            // ArrayIndexOutOfBoundsException.
            m.appendReplacement(sb, literals[Integer.parseInt(m.group().substring(2)) - 1]);

        }
        m.appendTail(sb);

        return (sb.toString());
    }

    // First step of decoding a string constant: single-character texts get their char flipped
    private static char[] charsFromText(String text) {
        // toCharArray gives a new array, so changing it in place leaves the input string as it
        // was.
        char[] chars = text.toCharArray();
        while (chars.length == 1) {
            if (chars.length != 0) {
                chars[0] ^= 0x36;
                break;
            }
        }
        return chars;
    }

    // Second step of decoding a string constant: XOR with a repeating five-value key
    private static String textFromChars(char[] chars) {
        // Works in place on the array from charsFromText, so that array must not be used again
        // after this call.
        char[] buf = chars;
        int idx = 0; int num = buf.length;
        boolean first = num > 0;
        // first only makes the loop run once more when the array is non-empty, which is the same
        // as the idx < num test.
        while (first || idx < num) {
            first = false;
            char ch = buf[idx];
            int key;
            // Each key is chosen by index modulo 5, so characters 0, 5, 10 and so on all get 0x60.
            switch (idx % 5) { 
                case 0: key = 0x60; break; 
                case 1: key = 0x1a; break; 
                case 2: key = 0x36; break; 
                case 3: key = 0x21; break; 
                default: key = 0x36; break; 
            }
            buf[idx++] = (char)(ch ^ key);
        }
        // intern makes equal decoded texts share one String instance.
        return new String(buf).intern();
    }
}
