package com.alvino.semantic.informix;

/**
 * A comparison on an indexed column that the index cannot serve.
 */
class IndexFinding {
	private final IndexColumnRule rule;
	private final RuleContext context;

	IndexFinding(IndexColumnRule rule, RuleContext context) {
		this.rule = rule;
		this.context = context;
	}
}
