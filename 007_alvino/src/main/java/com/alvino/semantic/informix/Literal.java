package com.alvino.semantic.informix;

/**
 * A constant value of a statement.
 */
public class Literal extends Features {
	public Literal() {
	}

	public Literal(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
