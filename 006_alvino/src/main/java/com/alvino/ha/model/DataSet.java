package com.alvino.ha.model;

import javax.swing.Icon;

/**
 * A server of a topology with the servers linked to it, its data points and its samples.
 */
public interface DataSet extends ModelElement {
    int getType();

    Icon getIcon();

    DataSet[] getDependents();

    DataSet[] getDependencies();

    DataSet[] getRelatedSets();

    DataSet[] getChildSets();

    DataSet[] getLinkedSets();

    Link getLink(DataSet other);

    DataPoint[] getDataPoints();

    Sample[] getSamples();

    void addSamples(Sample[] samples);
}
