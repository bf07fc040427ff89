/*
 * Contract for deciding whether a whole Cluster is kept by a filter.
 */
package com.alvino.analize.filters;

import com.alvino.analize.model.Cluster;

public interface GroupFilter {

    boolean accept(Cluster c);
}
