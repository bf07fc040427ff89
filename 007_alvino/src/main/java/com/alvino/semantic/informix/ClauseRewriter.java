/*
 * Walks a parsed query tree and queues rewrite candidates in entries. visit(OwnerNode) records the
 * owner before descending. visit(TaggedNode) and visit(JoinNode2) use hasUnresolved to test
 * whether names listed under a node also appear under an enclosing owner, tagged or join node, and
 * queue a RouteStep or JoinEntry accordingly. After the walk, rewriteAll prunes JoinEntry items by
 * pricing each trial rewrite through a SessionRecordFinder. The counter and owner are read by
 * other classes through the static accessors.
 */
package com.alvino.semantic.informix;

import com.alvino.tune.SessionRecordFinder;
import com.alvino.tune.SqlTextBuilder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClauseRewriter extends DefaultVisitor {
	/**
	 * Sequence value handed out by nextCounter; it starts at 1 and changes nowhere else.
	 */
	private int counter;
	/**
	 * RouteStep and JoinEntry objects in the order their nodes were visited; removeResolved and
	 * rewriteAll prune it, and getPending exposes it as-is.
	 */
	List entries;
	private OwnerNode owner;

	public ClauseRewriter() {
		counter = 1;
		entries = new ArrayList();
	}

	/**
	 * Stores the owner before descending, so it is already set while the owner's subtree is
	 * visited.
	 */
	public void visit(OwnerNode ownernode) {
		owner = ownernode;
		super.visit(ownernode);
	}

	public void visit(TaggedNode taggednode) {
		boolean flag = DefaultVisitor.flag;
		ClauseRewriter clauserewriter = this;
		TaggedNode taggednode1 = taggednode;
		if (!flag) {
			// A RouteStep is queued only when hasUnresolved is false, meaning a name listed under
			// this node is also listed under an enclosing owner, tagged or join node; the subtree
			// is visited either way.
			boolean flag1 = clauserewriter.hasUnresolved(taggednode1);
			if (!flag && !flag1)
				entries.add(new RouteStep(this, taggednode));
			clauserewriter = this;
			taggednode1 = taggednode;
		}
		super.visit(taggednode1);
	}

	/**
	 * Keeps only JoinEntry items whose trial rewrite is cheap enough; other entry types are never
	 * removed. Each entry is applied to a deep copy of the whole tree, and the copy's SQL text is
	 * priced. Example: cost 150 with i 100 gives 1.5, above 1.0, so the entry is dropped, while
	 * cost 100 gives exactly 1.0 and it stays. A failed cost lookup drops the entry. A failure
	 * inside apply is swallowed, and the copy is priced as it stands.
	 */
	public void rewriteAll(SessionRecordFinder sessionrecordfinder, int i) {
		boolean flag = DefaultVisitor.flag;
		// Removals are collected and applied after the loop so the index walk over entries is not
		// disturbed.
		ArrayList arraylist = new ArrayList();
		for (int j = 0; j < entries.size();) {
			Object obj = entries.get(j);
			if (!flag) {
				boolean flag1 = obj instanceof JoinEntry;
				if (flag)
					return;
				if (flag1) {
					JoinEntry join = (JoinEntry) obj;
					Features loosenode = JoinEntry.getNode(join).getRoot().deepCopy();
					TreeVisitor loosevisitor = new TreeVisitor();
					loosenode.accept(loosevisitor);
					loosevisitor.finish();
					// findCorresponding maps the original join node to its twin in the copy, so
					// the new JoinEntry changes only the copy.
					Features loosenode1 = loosenode.findCorresponding(JoinEntry.getNode(join));
					JoinEntry join1 = new JoinEntry(this, (JoinNode2) loosenode1);
					try {
						join1.apply();
					} catch (Exception exception) {
					}
					String s = (new SqlTextBuilder()).format(loosenode);
					try {
						// Float division: with i equal to 0, any positive cost becomes infinity
						// and the entry is dropped.
						float f = (float) sessionrecordfinder.findEntry(s).getCost() / (float) i;
						boolean flag2 = f > 1.0F;
						if (!flag && flag2)
							arraylist.add(obj);
					} catch (SQLException sqlexception) {
						arraylist.add(obj);
					}
				}
				j++;
			}
			if (flag)
				break;
		}

		entries.removeAll(arraylist);
	}

	/**
	 * Returns true when no name from this node's own ExpressionList children appears in an
	 * ExpressionList directly under an OwnerNode, TaggedNode or JoinNode2 ancestor. Other
	 * ancestors are skipped, but the walk continues up to the root. A node with no listed names
	 * always yields true. Names are compared with equals through List.contains, and every
	 * ExpressionList child is cast to ExpressionItem.
	 */
	private boolean hasUnresolved(Features loosenode) {
		boolean flag = DefaultVisitor.flag;
		// Names of the items listed directly under this node.
		ArrayList arraylist = new ArrayList();
		for (int j = 0; j < loosenode.getChildCount();) {
			Features loosenode1 = loosenode.getChild(j);
			if (flag)
				break;
			if (loosenode1 instanceof ExpressionList) {
				ExpressionList expressionlist = (ExpressionList) loosenode1;
				for (int k = 0; k < expressionlist.getChildCount(); k++) {
					ExpressionItem expressionitem = (ExpressionItem) expressionlist.getChild(k);
					arraylist.add(expressionitem.getName());
				}
			}
			j++;
		}

		// Fails when an enclosing owner, tagged or join node lists one of them too.
		for (Features loosenode1 = loosenode.getParent(); loosenode1 != null;) {
			boolean flag1 = loosenode1 instanceof OwnerNode;
			if (flag)
				return flag1;
			if (flag1 || loosenode1 instanceof TaggedNode || loosenode1 instanceof JoinNode2) {
				for (int i = 0; i < loosenode1.getChildCount();) {
					Features loosenode2 = loosenode1.getChild(i);
					if (loosenode2 instanceof ExpressionList) {
						ExpressionList expressionlist1 = (ExpressionList) loosenode2;
						for (int i1 = 0; i1 < expressionlist1.getChildCount();) {
							ExpressionItem expressionitem1 = (ExpressionItem) expressionlist1.getChild(i1);
							boolean flag2 = arraylist.contains(expressionitem1.getName());
							if (flag2)
								return false;
							i1++;
						}

					}
					i++;
				}

			}
			loosenode1 = loosenode1.getParent();
		}

		return true;
	}

	/**
	 * A join whose names clash with no enclosing list becomes a JoinEntry and is descended into at
	 * once. Otherwise it becomes a RouteStep, and queued JoinEntry items whose node this join
	 * contains are dropped before its subtree is visited.
	 */
	public void visit(JoinNode2 joinnode2) {
		boolean flag = DefaultVisitor.flag;
		ClauseRewriter clauserewriter = this;
		JoinNode2 joinnode21 = joinnode2;
		boolean flag1 = clauserewriter.hasUnresolved(joinnode21);
		if (!flag) {
			if (flag1) {
				entries.add(new JoinEntry(this, joinnode2));
				if (!flag) {
					super.visit(joinnode2);
					return;
				}
			}
			entries.add(new RouteStep(this, joinnode2));
		}
		removeResolved(joinnode2);
		super.visit(joinnode2);
	}

	/**
	 * Uses the same collect-then-remove pattern as rewriteAll; only JoinEntry items are
	 * candidates.
	 */
	private void removeResolved(JoinNode2 joinnode2) {
		boolean flag = DefaultVisitor.flag;
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < entries.size();) {
			Object obj = entries.get(i);
			if (!flag) {
				boolean flag1 = obj instanceof JoinEntry;
				if (flag1) {
					JoinEntry join = (JoinEntry) obj;
					if (joinnode2.contains(JoinEntry.getNode(join)))
						arraylist.add(join);
				}
				i++;
			}
			if (flag)
				break;
		}

		entries.removeAll(arraylist);
	}

	/**
	 * Returns the live list, not a copy, so caller changes affect later pruning.
	 */
	public Collection getPending() {
		return entries;
	}

	/**
	 * Post-increment: the first call returns 1 and leaves counter at 2.
	 */
	static int nextCounter(ClauseRewriter clauserewriter) {
		return clauserewriter.counter++;
	}

	/**
	 * Reads the counter without advancing it.
	 */
	static int getCounter(ClauseRewriter clauserewriter) {
		return clauserewriter.counter;
	}

	static OwnerNode getOwner(ClauseRewriter clauserewriter) {
		return clauserewriter.owner;
	}
}
