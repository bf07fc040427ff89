/*
 * Queues a PredicateEntry for each subquery block whose direct parent is a TaggedNode, and keeps
 * traversing below every block. Non-subquery blocks are only descended into. getMatches returns
 * the list itself, not a copy.
 */
package com.alvino.semantic.informix;

import java.util.ArrayList;
import java.util.Collection;

public class PredicateCollector extends DefaultVisitor {
	ArrayList matches;

	public PredicateCollector() {
		matches = new ArrayList();
	}

	public Collection getMatches() {
		return matches;
	}

	public void visit(Marker queryblock) {
		boolean flag = DefaultVisitor.flag;
		boolean flag1 = queryblock.isSubquery();
		if (!flag) {
			if (!flag1) {
				super.visit(queryblock);
				return;
			}
			flag1 = queryblock.getParent() instanceof TaggedNode;
		}
		if (!flag && flag1)
			matches.add(new PredicateEntry(this, queryblock));
		super.visit(queryblock);
	}
}
