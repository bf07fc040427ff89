/*
 * Declares an empty model class with only a public no-argument constructor.
 */
package com.alvino.sqlexplorer.model;

public class EmptyModelA {
    public EmptyModelA() {
    }
}
