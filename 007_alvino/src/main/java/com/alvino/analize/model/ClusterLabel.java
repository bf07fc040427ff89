package com.alvino.analize.model;

/**
 * The label that names a cluster; stored under PartFactory.typeName.
 */
public class ClusterLabel implements Labeled {

    private Cluster cluster;

    public ClusterLabel(Cluster cluster) {
        this.cluster = cluster;
    }

    public String label() {
        return cluster.getName();
    }

    public String key() {
        return PartFactory.typeName;
    }
}
