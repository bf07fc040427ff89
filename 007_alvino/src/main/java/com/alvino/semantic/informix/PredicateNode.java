/*
 * Condition node of the statement tree; accept calls the visitor's PredicateNode overload, chosen
 * at compile time.
 */
package com.alvino.semantic.informix;

/**
 * A condition of a clause.
 */
public class PredicateNode extends Features {
	public PredicateNode() {
	}

	public PredicateNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
