package com.alvino.qbuild.model;

/**
 * A choice of a column of the query builder's condition grid: an operator or a connector. Its name is what the
 * grid shows, its SQL what the query's SQL holds.
 */
public class Category {
    private final String name;
    private final String sql;

    public Category(String name, String sql) {
        this.name = name;
        this.sql = sql;
    }

    public String getName() {
        return name;
    }

    public String getSql() {
        return sql;
    }

    public String toString() {
        return sql;
    }
}
