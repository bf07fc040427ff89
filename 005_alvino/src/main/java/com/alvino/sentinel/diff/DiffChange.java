package com.alvino.sentinel.diff;

/**
 * A change that a comparison finds, collected in a {@code DiffReport}: whether it is a modification and
 * its type; it takes a row's values through a {@code ValueAdapter} and formats values for a
 * {@code ValueComparator}. It stands nowhere, what it keeps and how it formats are shown nowhere, and
 * nothing extends it.
 */
public abstract class DiffChange {

    boolean active;

    public abstract boolean isModified();

    public abstract int getChangeType();

    abstract void updateRow(int row);

    abstract void setValue(String value, int index);

    abstract String format(Object value, boolean ascending, boolean ignoreCase);
}
