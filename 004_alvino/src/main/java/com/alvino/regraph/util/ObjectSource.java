package com.alvino.regraph.util;

/**
 * What a reference graph document is opened on: the action that opens it (-1
 * for a refresh) and the name of the object.
 */
public class ObjectSource {
    public int id;
    public String name;
}
