/*
 * Root statement node of the tree; accept calls the visitor's StatementNode overload, chosen at
 * compile time.
 */
package com.alvino.semantic.informix;

/**
 * A whole statement.
 */
public class StatementNode extends Features {
	public StatementNode() {
	}

	public StatementNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
