/*
 * Shared parenthesis choices for a condition; Flaggable.toSql writes a choice's before text first
 * and its after text last.
 */
package com.alvino.qbuild.model;

/**
 * The parentheses a condition can have.
 */
public class Brackets {
    public static final Bracket NONE = new Bracket("", "");
    public static final Bracket OPEN = new Bracket("(", "");
    public static final Bracket OPEN_NESTED = new Bracket("((", "");
    public static final Bracket CLOSE = new Bracket("", ")");
    public static final Bracket CLOSE_NESTED = new Bracket("", "))");
}
