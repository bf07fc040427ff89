package com.alvino.sqlexplorer.model;

import com.alvino.sqlexplorer.ui.SqlExplorerUi;

/**
 * One argument of an argument list: a plain value, or a function with its
 * arguments in brackets, as the text stands.
 */
public class SqlArgument {

    private final String text;

    public SqlArgument(String text) {
        this.text = text;
    }

    /** Counts the arguments made, as the explorer's objects are counted. */
    static void track(SqlArgument arg) {
        SqlExplorerUi.counter++;
    }

    public String toString() {
        return text;
    }
}
