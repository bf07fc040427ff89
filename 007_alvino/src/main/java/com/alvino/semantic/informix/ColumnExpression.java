/*
 * Tree node for an expression over columns; accept hands itself to the visitor typed as
 * ColumnExpression.
 */
package com.alvino.semantic.informix;

/**
 * An expression over columns.
 */
public class ColumnExpression extends Features {
	public ColumnExpression() {
	}

	/**
	 * Only records the parent; the caller still adds the node to the parent's children.
	 */
	public ColumnExpression(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
