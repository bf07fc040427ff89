/*
 * Shared operator choices for conditions; Flaggable starts at EQUALS, and its toSql writes the
 * operator's SQL between the left and right texts, skipping whichever is empty.
 */
package com.alvino.qbuild.model;

/**
 * The operators of the conditions of the query builder.
 */
public class Operators {
    public static final Category EQUALS = new Category("", "=");
    public static final Category NOT_EQUALS = new Category("", "<>");
    public static final Category LESS = new Category("", "<");
    public static final Category LESS_OR_EQUAL = new Category("", "<=");
    public static final Category GREATER = new Category("", ">");
    public static final Category GREATER_OR_EQUAL = new Category("", ">=");
    public static final Category LIKE = new Category("", "LIKE");
    public static final Category NOT_LIKE = new Category("", "NOT LIKE");
    public static final Category IN = new Category("", "IN");
    public static final Category NOT_IN = new Category("", "NOT IN");
    /**
     * A condition with only a right side still counts as complete, so EXISTS with a subquery on
     * the right writes as EXISTS (subquery).
     */
    public static final Category EXISTS = new Category("", "EXISTS");
    public static final Category NOT_EXISTS = new Category("", "NOT EXISTS");
    /**
     * With no right text the SQL ends at the operator, e.g. col IS NULL.
     */
    public static final Category IS_NULL = new Category("", "IS NULL");
    public static final Category IS_NOT_NULL = new Category("", "IS NOT NULL");

    public static final Category[] ALL = {EQUALS, NOT_EQUALS, LESS, LESS_OR_EQUAL, GREATER, GREATER_OR_EQUAL, LIKE,
            NOT_LIKE, IN, NOT_IN, EXISTS, NOT_EXISTS, IS_NULL, IS_NOT_NULL};
}
