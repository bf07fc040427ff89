package com.alvino.dbdiff.filters;

import java.util.Vector;

/** The filter of a diff: the names of the objects chosen to compare. */
public class DiffFilter {
    private Vector names = new Vector();

    /** Takes the chosen names as the objects that pass the filter. */
    public void apply(Vector selection) {
        names = new Vector(selection);
    }
}
