package com.alvino.qbuild.model;

/**
 * What joins a condition of the query builder to the next one. The new-row connector ends the conditions: the
 * last row of the grid holds it, and choosing another connector there adds a row.
 */
public class Connector extends Category {
    public static final Connector AND = new Connector("AND");
    public static final Connector OR = new Connector("OR");
    public static final Connector NEW_ROW = new Connector("");

    public static final Connector[] ALL = {AND, OR, NEW_ROW};

    private Connector(String sql) {
        super("", sql);
    }
}
