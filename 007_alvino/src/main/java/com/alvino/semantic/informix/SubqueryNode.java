package com.alvino.semantic.informix;

/**
 * A subquery used as a value.
 */
public class SubqueryNode extends Features {
	public SubqueryNode() {
	}

	public SubqueryNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
