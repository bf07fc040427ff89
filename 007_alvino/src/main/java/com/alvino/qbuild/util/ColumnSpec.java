package com.alvino.qbuild.util;

/**
 * A word that a value of the query builder's condition grid can be: with position 0 the whole value, with
 * position -1 its beginning (a function name before its arguments).
 */
class ColumnSpec {
    private final String word;
    private final int position;

    ColumnSpec(String word, int position) {
        this.word = word;
        this.position = position;
    }

    boolean matches(String value) {
        String text = value.trim();
        if (position == 0) {
            return text.equalsIgnoreCase(word);
        }
        return text.regionMatches(true, 0, word, 0, word.length());
    }
}
