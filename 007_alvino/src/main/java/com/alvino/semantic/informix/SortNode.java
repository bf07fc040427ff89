/*
 * Sort item node of the statement tree; accept calls the visitor's SortNode overload, chosen at
 * compile time.
 */
package com.alvino.semantic.informix;

/**
 * An ORDER BY item.
 */
public class SortNode extends Features {
	public SortNode() {
	}

	public SortNode(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
