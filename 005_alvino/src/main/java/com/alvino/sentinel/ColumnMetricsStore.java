package com.alvino.sentinel;

/**
 * The rows a collector fetched, kept for the collector that fills them.
 */
public class ColumnMetricsStore extends DataSource {

	private final AbstractCollector owner;

	public ColumnMetricsStore(AbstractCollector owner) {
		this.owner = owner;
	}
}
