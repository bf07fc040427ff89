/*
 * Rejects a cluster when any one of its elements covers too large a share of the area recorded in
 * the cluster's metrics.
 */
package com.alvino.analize.filters;

import com.alvino.analize.model.Element;
import com.alvino.analize.model.Metrics;
import com.alvino.analize.model.Cluster;

public class RatioGroupFilter implements GroupFilter {

    public boolean accept(Cluster c) {
        Element[] elements = c.getElements();
        Metrics metrics = c.getMetrics();
        metrics.getTotalArea();

        for (int i = 0; i < elements.length; i++) {
            Element e = elements[i];
            // The cluster must have metrics set before this is called, since the denominator comes
            // from them.
            double ratio = e.getArea() / metrics.getTotalArea();
            // One element above 0.02 of the total rejects the cluster; a cluster with no elements
            // is accepted.
            if (ratio > 0.02) {
                return false;
            }
        }
        return true;
    }
}
