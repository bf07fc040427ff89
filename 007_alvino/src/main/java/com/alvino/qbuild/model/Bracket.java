package com.alvino.qbuild.model;

/**
 * The parentheses a condition of the query builder opens before it or closes after it.
 */
public class Bracket {
    private final String before;
    private final String after;

    Bracket(String before, String after) {
        this.before = before;
        this.after = after;
    }

    public String getBefore() {
        return before;
    }

    public String getAfter() {
        return after;
    }
}
