package com.alvino.ha.model;

/**
 * A link between two servers of a topology.
 */
public interface Link {
    int getType();

    String getFromName();

    String getToName();
}
