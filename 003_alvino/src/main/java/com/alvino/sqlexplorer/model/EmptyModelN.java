/*
 * Declares an empty model class whose only member is a public no-argument constructor.
 */
package com.alvino.sqlexplorer.model;

public class EmptyModelN {
    public EmptyModelN() {
    }
}
