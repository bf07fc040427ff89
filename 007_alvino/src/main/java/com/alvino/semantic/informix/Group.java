package com.alvino.semantic.informix;

/**
 * The conditions of a WHERE or HAVING clause.
 */
public class Group extends Features {
	public Group() {
	}

	public Group(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
