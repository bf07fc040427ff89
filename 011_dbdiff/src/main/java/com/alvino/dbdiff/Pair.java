/*
 * Declares two untyped package-visible fields named first and second.
 */
package com.alvino.dbdiff;

public class Pair {
    Object first;
    Object second;

    public Pair(Object first, Object second) {
    }
}
