package com.alvino.semantic.informix;

import com.alvino.tune.SqlTextBuilder;

/**
 * Proposes to join a subquery block into the block that encloses it.
 */
class JoinEntry implements Step {
	private final ClauseRewriter owner;
	private final JoinNode2 node;
	private final String description;

	JoinEntry(ClauseRewriter owner, JoinNode2 node) {
		this.owner = owner;
		this.node = node;
		this.description = new SqlTextBuilder().format(node);
	}

	static JoinNode2 getNode(JoinEntry entry) {
		return entry.node;
	}

	public int getPriority() {
		return 1;
	}

	public String getDescription() {
		return description;
	}

	public void run() throws Exception {
		apply();
	}

	/** Puts the children of the join node in its place in the parent. */
	void apply() throws Exception {
		Features parent = node.getParent();
		if (parent == null) {
			throw new PlanException();
		}
		int index = parent.getChildren().indexOf(node);
		parent.removeChild(node);
		while (node.getChildCount() > 0) {
			Features child = node.getChild(0);
			node.removeChild(child);
			parent.insertChild(index++, child);
		}
	}
}
