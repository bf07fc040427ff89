package com.quavotia.unload;

/**
 * Holds three integer values.
 */
public class Triplet {
    public int firstValue;
    public int secondValue;
    public int thirdValue;
}
