package com.alvino.semantic.informix;

/**
 * An alias given to a table or a value.
 */
public class AliasNode extends Features {
	public AliasNode() {
	}

	public AliasNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
