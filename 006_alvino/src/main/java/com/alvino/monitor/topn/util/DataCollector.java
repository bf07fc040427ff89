package com.alvino.monitor.topn.util;

import com.alvino.sentinel.MonitorContext;

/**
 * A collector of the data recorded under a name, made for an agent's context; {@code TopNAggregator}
 * sums the batches it is given. Nothing creates a collector.
 */
public abstract class DataCollector {

    protected final MonitorContext context;

    protected DataCollector(MonitorContext context) {
        this.context = context;
    }

    public abstract void record(String name, Object data);
}
