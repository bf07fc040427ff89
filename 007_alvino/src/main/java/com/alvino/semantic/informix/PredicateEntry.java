package com.alvino.semantic.informix;

/**
 * A query block that the collector found.
 */
class PredicateEntry {
	private final PredicateCollector collector;
	private final Marker queryBlock;

	PredicateEntry(PredicateCollector collector, Marker queryBlock) {
		this.collector = collector;
		this.queryBlock = queryBlock;
	}
}
