/*
 * Checks column references against scopes. Each scope link gets a set. References in a scope's
 * first child add their expression to that set. Later references elsewhere in the same scope whose
 * expression is already in the set produce one ColumnFinding per scope link.
 */
package com.alvino.semantic.informix;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ReferenceResolver extends DefaultVisitor {
	HashMap setsByNode = new HashMap();
	HashMap findingsByNode = new HashMap();
	
	/**
	 * Child 0 is visited before child 1, so a scope's set is filled before the rest of the scope
	 * is checked against it.
	 */
	public void visit(ColumnLink link) {
		if (link.isScope()) {
			setsByNode.put(link, new HashSet());
		}
		link.child(0).accept(this);
		link.child(1).accept(this);
	}
	
	public void visit(ColumnRef reference) {
		ColumnLink link = findEnclosingScope(reference);
		if (link==null) {
			return;
		}
		// A reference inside the first child only adds its expression to the set and is never
		// reported.
		if (containsNode(link.child(0), reference)) {
			((Set)setsByNode.get(link)).add(reference.getExpression());
			return;
		}
		if (((Set)setsByNode.get(link)).contains(reference.getExpression())) {
			Object check = findingsByNode.get(link); 
			// One finding per scope link, however many matching references follow.
			if (check==null) {
				findingsByNode.put(link, new ColumnFinding(this, link));
			}
		}
	}
	
	/**
	 * Depth-first search by identity, not equality, over the whole subtree.
	 */
	private boolean containsNode(Features tree, ColumnRef reference) {
		if (tree==reference) {
			return true;
		}
		for (int i=0; i<tree.childCount(); i++) {
			if (containsNode(tree.child(i), reference)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the nearest scope link, starting with the node itself, or null if none exists up to
	 * the root.
	 */
	public ColumnLink findEnclosingScope(Features child) {
		Features node = child;
		while (node!=null) {
			if (node instanceof ColumnLink) {
				if (((ColumnLink)node).isScope()) {
					return (ColumnLink) node;
				}
			}
			node = node.getParent();
		}
		return null;
	}
	
	public Collection getFindings() {
		return this.findingsByNode.values();
	}
}
