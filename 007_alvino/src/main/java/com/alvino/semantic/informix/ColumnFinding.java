package com.alvino.semantic.informix;

/**
 * A comparison that reads a column its own scope also defines.
 */
class ColumnFinding {
	private final ReferenceResolver resolver;
	private final ColumnLink link;

	ColumnFinding(ReferenceResolver resolver, ColumnLink link) {
		this.resolver = resolver;
		this.link = link;
	}
}
