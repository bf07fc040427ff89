package com.alvino.semantic.informix;

/**
 * A comparison of a column with a literal of another type.
 */
class TypeMismatchFinding {
	private final TypeCompatibilityCheck check;
	private final ColumnLink link;
	private final ColumnRef reference;
	private final Literal literal;

	TypeMismatchFinding(TypeCompatibilityCheck check, ColumnLink link, ColumnRef reference, Literal literal) {
		this.check = check;
		this.link = link;
		this.reference = reference;
		this.literal = literal;
	}
}
