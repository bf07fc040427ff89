package com.alvino.semantic.informix;

/**
 * Two operands joined by an operator: a comparison, or a logical link of other links.
 */
public class ColumnLink extends Features {
	public ColumnLink() {
	}

	public ColumnLink(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	/** A comparison opens a scope of its own; a link of other links does not. */
	public boolean isScope() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChild(i) instanceof ColumnLink) {
				return false;
			}
		}
		return getChildCount() == 2;
	}
}
