/*
 * Tree node for a clause; accept hands itself to the visitor typed as ClauseNode.
 */
package com.alvino.semantic.informix;

/**
 * A clause of a statement.
 */
public class ClauseNode extends Features {
	public ClauseNode() {
	}

	public ClauseNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
