package com.alvino.sqlexplorer.model;

/**
 * The features a session of the explorer may offer, asked by {@link DatabaseSession2#supportsFeature(int)}.
 */
public class SessionFeatures {
    public static final int REPORTS = 1;
}
