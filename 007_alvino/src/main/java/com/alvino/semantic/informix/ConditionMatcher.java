/*
 * Finds subquery blocks whose columns all come from one source and queues a RoutePlanner for each
 * block whose parent has a matching two-column comparison. For each subquery, visit(Marker) runs
 * checkAll, which resets currentValue and active, applies updateActive to the parent's children,
 * and then visits the block's children. During that pass, visit(ColumnRef) fixes the source and
 * clears active on any mismatch. hasFlaggedChild and findMatch then search the first Group
 * sibling. currentValue and active are valid only from one checkAll pass until the next.
 */
package com.alvino.semantic.informix;

import java.util.ArrayList;
import java.util.List;

public class ConditionMatcher extends DefaultVisitor {
	/**
	 * RoutePlanner objects queued by visit(Marker); getPendingMatches returns this list itself.
	 */
	private ArrayList pendingMatches;
	/**
	 * Set true by checkAll, and cleared by updateActive or visit(ColumnRef) when the block fails
	 * the single-source test.
	 */
	private boolean active;
	/**
	 * Source of the first ColumnRef met in the current block; checkAll resets it to null.
	 */
	private Object currentValue;
	private static String[] labels;

	public ConditionMatcher() {
		pendingMatches = new ArrayList();
	}

	/**
	 * Only subquery blocks are tested. A RoutePlanner is queued when all of the block's columns
	 * share one source, the first Group sibling holds no node with the flagged name, and findMatch
	 * finds a comparison involving that source. The subtree is visited afterwards in every case.
	 */
	public void visit(Marker queryblock) {
		boolean flag = DefaultVisitor.flag;
		boolean flag1 = queryblock.isSubquery();
		if (!flag) {
			if (!flag1) {
				super.visit(queryblock);
				return;
			}
			flag1 = checkAll(queryblock);
		}
		if (flag)
			return;
		if (flag1) {
			boolean flag2 = hasFlaggedChild(queryblock);
			if (!flag && !flag2) {
				Features loosenode = findMatch(currentValue, queryblock);
				if (flag)
					return;
				if (loosenode != null)
					pendingMatches.add(new RoutePlanner(this, queryblock, loosenode, (Features) currentValue));
			}
		}
		super.visit(queryblock);
	}

	/**
	 * Clears active for an ExpressionList with exactly one child. It never sets active back to
	 * true; checkAll does that before calling it.
	 */
	public void updateActive(Features loosenode) {
		boolean flag = DefaultVisitor.flag;
		boolean flag1 = loosenode instanceof ExpressionList;
		if (!flag) {
			if (!flag1)
				return;
			flag1 = loosenode.getChildCount() == 1;
		}
		if (flag1) {
			active = false;
		}
	}

	/**
	 * Only the first Group child of the parent is inspected, and its answer is returned even when
	 * false; later Group children are ignored.
	 */
	private boolean hasFlaggedChild(Marker queryblock) {
		boolean flag = DefaultVisitor.flag;
		List list = queryblock.getParent().getChildren();
		for (int i = 0; i < list.size();) {
			Object obj = list.get(i);
			if (!flag) {
				if (obj instanceof Group)
					return containsFlagged((Group) obj);
				i++;
			}
			if (flag)
				break;
		}

		return false;
	}

	/**
	 * Depth-first search, checking each node before its children, for a name equal to labels[1].
	 */
	private boolean containsFlagged(Features loosenode) {
		boolean flag = DefaultVisitor.flag;
		Features loosenode1 = loosenode;
		if (!flag) {
			if (loosenode1.getName().equals(labels[1]))
				return true;
			loosenode1 = loosenode;
		}
		List list = loosenode1.getChildren();
		for (int i = 0; i < list.size();) {
			boolean found = containsFlagged((Features) list.get(i));
			if (!flag) {
				if (found)
					return true;
				i++;
			}
			if (flag)
				break;
		}

		return false;
	}

	/**
	 * Searches only the first Group child of the parent, and yields null when the parent has none.
	 */
	private Features findMatch(Object obj, Marker queryblock) {
		boolean flag = DefaultVisitor.flag;
		List list = queryblock.getParent().getChildren();
		for (int i = 0; i < list.size();) {
			Object obj1 = list.get(i);
			if (!flag) {
				if (obj1 instanceof Group)
					return findTarget((Group) obj1, obj);
				i++;
			}
			if (flag)
				return null;
		}

		return null;
	}

	/**
	 * A node with exactly two ColumnRef children is decided without looking deeper: null when both
	 * columns share a source, the node itself when either source is obj, and null otherwise.
	 * Example: sources S1 and S2 with obj S2 return the node, while S1 and S1 return null. Any
	 * other node hands the search to its children in order. Sources are compared by identity.
	 */
	private Features findTarget(Features loosenode, Object obj) {
		boolean flag = DefaultVisitor.flag;
		Features loosenode1 = loosenode;
		if (!flag) {
			if (loosenode1.getChildCount() == 2) {
				loosenode1 = loosenode.getChild(0);
				if (!flag) {
					if (loosenode1 instanceof ColumnRef) {
						loosenode1 = loosenode.getChild(1);
						if (!flag) {
							if (loosenode1 instanceof ColumnRef) {
								ColumnRef classcolumn = (ColumnRef) loosenode.getChild(0);
								ColumnRef classcolumn1 = (ColumnRef) loosenode.getChild(1);
								Features obj2 = classcolumn.getSource();
								Object obj3 = classcolumn1.getSource();
								if (!flag) {
									if (obj2 == obj3)
										return null;
									obj2 = classcolumn.getSource();
									if (flag)
										return obj2;
									obj3 = obj;
								}
								if (obj2 != obj3) {
									obj2 = classcolumn1.getSource();
									if (flag)
										return obj2;
									if (obj2 != obj)
										return null;
								}
								return loosenode;
							}
							loosenode1 = loosenode;
						}
					} else {
						loosenode1 = loosenode;
					}
				}
			} else {
				loosenode1 = loosenode;
			}
		}
		List list = loosenode1.getChildren();
		for (int i = 0; i < list.size();) {
			Features loosenode2 = findTarget((Features) list.get(i), obj);
			if (!flag) {
				if (loosenode2 != null)
					return loosenode2;
				i++;
			}
			if (flag)
				break;
		}

		return null;
	}

	/**
	 * Stops at the first child that clears active and returns false; a block with no children
	 * passes.
	 */
	private boolean checkAll(Marker queryblock) {
		boolean flag = DefaultVisitor.flag;
		List list = queryblock.getChildren();
		currentValue = null;
		active = true;
		Features loosenode = queryblock.getParent();
		int i = 0;
		for (; i < loosenode.getChildCount();) {
			updateActive(loosenode.getChild(i));
			i++;
			if (flag)
				break;
		}
		if (!flag)
			i = 0;

		for (; i < list.size();) {
			Features loosenode1 = (Features) list.get(i);
			loosenode1.accept(this);
			if (!flag) {
				if (!active)
					return false;
				i++;
			}
			if (flag)
				break;
		}

		return true;
	}

	/**
	 * The first column fixes currentValue; each later column must have the identical source, or
	 * active is cleared.
	 */
	public void visit(ColumnRef classcolumn) {
		boolean flag = DefaultVisitor.flag;
		Object obj = currentValue;
		if (!flag) {
			if (obj == null) {
				currentValue = classcolumn.getSource();
				if (!flag)
					return;
			}
			if (flag) {
				active = false;
				return;
			}
			obj = currentValue;
		}
		if (obj == classcolumn.getSource())
			return;
		active = false;
	}

	public ArrayList getPendingMatches() {
		return pendingMatches;
	}

	/**
	 * An empty group takes the node directly. Example: group [X] plus Y becomes [link] with link
	 * children Y then X. Only the first child is wrapped, and any further children stay in place.
	 */
	private void addLink(Features loosenode, Group group) {
		boolean flag = DefaultVisitor.flag;
		Group group3 = group;
		if (flag || group3.getChildCount() == 0) {
			group3.addChild(loosenode);
			if (!flag)
				return;
		}
		// Otherwise the first child and the new node are joined under a link.
		ColumnLink columnlink = new ColumnLink(group, labels[0]);
		Features loosenode1 = group.getChild(0);
		group.replaceChild(loosenode1, columnlink);
		columnlink.addChild(loosenode);
		columnlink.addChild(loosenode1);
	}

	/**
	 * Static entry point that lets other classes in the package reach the private addLink.
	 */
	static void addLinkFor(ConditionMatcher conditionmatcher, Features loosenode, Group group) {
		conditionmatcher.addLink(loosenode, group);
	}

	// Decodes the link name and the name of a flagged node.
	static {
		String[] texts = new String[2];
		// Both names use the same five-key positional XOR. labels is assigned only after the
		// second string is finished, so it stays null until then.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] target = buffer;
				int pos = index;
				while (true) {
					char ch = target[pos];
					int key;
					switch (index % 5) {
					case 0:
						key = 58;
						break;
					case 1:
						key = 5;
						break;
					case 2:
						key = 19;
						break;
					case 3:
						key = 12;
						break;
					default:
						key = 57;
						break;
					}
					target[pos] = (char) (ch ^ key);
					index++;
					if (limit != 0) {
						break;
					}
					target = buffer;
					pos = limit;
				}
				state = 1;
				continue;
			}
			if (limit <= index) {
				texts[0] = new String(buffer).intern();
				char[] chars1 = "".toCharArray();
				int length1 = chars1.length;
				int index1 = 0;
				int limit1 = length1;
				char[] buffer1 = chars1;
				int state1;
				if (length1 == 1) {
					state1 = 0;
				} else {
					state1 = 1;
				}
				while (true) {
					if (state1 == 0) {
						char[] target1 = buffer1;
						int pos1 = index1;
						while (true) {
							char ch = target1[pos1];
							int key;
							switch (index1 % 5) {
							case 0:
								key = 58;
								break;
							case 1:
								key = 5;
								break;
							case 2:
								key = 19;
								break;
							case 3:
								key = 12;
								break;
							default:
								key = 57;
								break;
							}
							target1[pos1] = (char) (ch ^ key);
							index1++;
							if (limit1 != 0) {
								break;
							}
							target1 = buffer1;
							pos1 = limit1;
						}
						state1 = 1;
						continue;
					}
					if (limit1 <= index1) {
						texts[1] = new String(buffer1).intern();
						labels = texts;
						break;
					}
					state1 = 0;
				}
				break;
			}
			state = 0;
		}
	}
}
