/*
 * Declares an empty model class holding nothing but a public no-argument constructor.
 */
package com.alvino.sqlexplorer.model;

public class EmptyModelO {
    public EmptyModelO() {
    }
}
