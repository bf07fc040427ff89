package com.alvino.semantic;

import com.alvino.semantic.informix.Features;
import com.alvino.semantic.informix.Visitor;

/**
 * A node of a statement tree that stands for its meaning rather than its words.
 */
public class SemanticNode extends Features {
	public SemanticNode() {
	}

	public SemanticNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
