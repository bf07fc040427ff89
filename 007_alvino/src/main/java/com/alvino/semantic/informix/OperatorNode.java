/*
 * Operator node of the statement tree; accept calls the visitor's OperatorNode overload, chosen at
 * compile time.
 */
package com.alvino.semantic.informix;

/**
 * An operator between values.
 */
public class OperatorNode extends Features {
	public OperatorNode() {
	}

	public OperatorNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
