package com.alvino.semantic.informix;

/**
 * A comparison that the rules look at: an operator name and its two operands.
 */
public class RuleContext extends Features {
	public RuleContext() {
	}

	public RuleContext(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
