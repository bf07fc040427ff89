/*
 * Counts the definitions whose group equals the operating-system group name, ignoring case, and
 * expects the resolved group to list exactly that many metrics.
 */
package com.alvino.sentinel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The metrics Sentinel samples, as its groups list them.
 */
public class MetricRegistryTest {

    @Test
    public void theOperatingSystemGroupListsEachMetricMadeForIt() {
        MetricRegistry.Definition[] all = MetricRegistry.getAllDefinitions();
        int made = 0;
        for (int i = 0; i < all.length; i++) {
            // Comparing without case means definitions whose group differs from the constant only
            // in letter case are counted as well.
            if (all[i].getGroup().equalsIgnoreCase(MetricRegistry.METRIC_GROUP_OS)) {
                made++;
            }
        }

        assertEquals(made, MetricRegistry.resolveGroup(MetricRegistry.METRIC_GROUP_OS).getMetrics().length);
    }
}
