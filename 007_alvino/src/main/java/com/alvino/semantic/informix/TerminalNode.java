package com.alvino.semantic.informix;

/**
 * A word of the statement that has no children.
 */
public class TerminalNode extends Features {
	public TerminalNode() {
	}

	public TerminalNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
