package com.alvino.semantic.informix;

/**
 * Marks a query block; its parent holds the block's FROM list and conditions.
 */
public class Marker extends Features {
	public Marker() {
	}

	public Marker(Features parent) {
		super(parent, "");
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	/** Whether the block stands inside another query block. */
	public boolean isSubquery() {
		Features block = getParent();
		for (Features f = block == null ? null : block.getParent(); f != null; f = f.getParent()) {
			for (int i = 0; i < f.getChildCount(); i++) {
				if (f.getChild(i) instanceof Marker) {
					return true;
				}
			}
		}
		return false;
	}
}
