package com.alvino.ha.model;

/**
 * A labelled value shown for a server of the topology.
 */
public interface DataPoint {
    String getLabel();

    Object getValue();

    void update();
}
