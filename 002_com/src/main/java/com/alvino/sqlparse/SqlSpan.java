/*
 * Mutable holder for four public ints, start and end offsets plus line and column numbers, all
 * filled by the constructor.
 */
package com.alvino.sqlparse;

public final class SqlSpan {
    public int start;

    public int end;

    public int line;

    public int column;

    public SqlSpan(int start, int end, int line, int column) {
        this.start = start;
        this.end = end;
        this.line = line;
        this.column = column;
    }
}
