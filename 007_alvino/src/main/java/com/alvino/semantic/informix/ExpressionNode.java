/*
 * Tree node built from a parent and a string; accept calls the visitor's overload for this type.
 */
package com.alvino.semantic.informix;

public class ExpressionNode extends Features {
	public ExpressionNode(Features parent, String string) {
		super(parent, string);
	}
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
	protected void visitDefault(Object node) {
	}
}
