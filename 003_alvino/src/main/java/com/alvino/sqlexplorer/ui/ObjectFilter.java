package com.alvino.sqlexplorer.ui;

/**
 * The name pattern that the explorer lists objects by; null lists them all.
 */
public class ObjectFilter {

    private final String pattern;

    public ObjectFilter(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
