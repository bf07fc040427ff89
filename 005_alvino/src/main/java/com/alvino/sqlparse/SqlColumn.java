package com.alvino.sqlparse;

/**
 * A column of a parsed SQL statement, as SqlNode collects them.
 */
public class SqlColumn {

    String name;

    public SqlColumn(String name) {
        this.name = name;
    }
}
