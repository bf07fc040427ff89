package com.alvino.semantic.informix;

/**
 * A lone column filter on an indexed column.
 */
class IndexedFinding {
	private final TypeCompatibilityCheck check;
	private final ColumnRef reference;

	IndexedFinding(TypeCompatibilityCheck check, ColumnRef reference) {
		this.check = check;
		this.reference = reference;
	}
}
