package com.alvino.semantic.informix;

/**
 * The node that owns a statement's query blocks.
 */
public class OwnerNode extends Features {
	public OwnerNode() {
	}

	public OwnerNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
