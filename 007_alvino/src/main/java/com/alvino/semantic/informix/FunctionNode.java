/*
 * Tree node for a function call, walked by a Visitor.
 */
package com.alvino.semantic.informix;

/**
 * A function call.
 */
public class FunctionNode extends Features {
	/**
	 * Features.deepCopy builds copies through this no-argument constructor.
	 */
	public FunctionNode() {
	}

	public FunctionNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
