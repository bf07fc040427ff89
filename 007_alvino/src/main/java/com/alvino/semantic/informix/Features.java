package com.alvino.semantic.informix;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree of an SQL statement: a name, a parent and ordered children.
 * The subclasses stand for the clauses, expressions and references of the statement
 * and are walked by a Visitor. The static switches are shared by the checks.
 */
public class Features {
	public static boolean flag;
	public static boolean toggle;
	public static boolean active;
	public static boolean enabled;
	public static boolean toggled;

	private Features parent;
	private String name;
	private ArrayList children = new ArrayList();

	public Features() {
		this(null, "");
	}

	public Features(Features parent, String name) {
		this.parent = parent;
		this.name = name == null ? "" : name;
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Features getParent() {
		return parent;
	}

	public List getChildren() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	public Features getChild(int index) {
		return (Features) children.get(index);
	}

	public int childCount() {
		return getChildCount();
	}

	public Features child(int index) {
		return getChild(index);
	}

	public void addChild(Features child) {
		children.add(child);
		child.parent = this;
	}

	public void insertChild(int index, Features child) {
		children.add(index, child);
		child.parent = this;
	}

	public void removeChild(Features child) {
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	public void replaceChild(Features oldChild, Features newChild) {
		int index = children.indexOf(oldChild);
		if (index < 0) {
			return;
		}
		children.set(index, newChild);
		oldChild.parent = null;
		newChild.parent = this;
	}

	/** Whether node is this node or stands above it. */
	public boolean hasAncestor(Features node) {
		for (Features f = this; f != null; f = f.parent) {
			if (f == node) {
				return true;
			}
		}
		return false;
	}

	/** Whether node is this node or stands below it. */
	public boolean contains(Features node) {
		return node != null && node.hasAncestor(this);
	}

	public Features getRoot() {
		Features f = this;
		while (f.parent != null) {
			f = f.parent;
		}
		return f;
	}

	/** Copies this node and all below it; the copy has no parent. */
	public Features deepCopy() {
		Features copy;
		try {
			copy = (Features) getClass().newInstance();
		} catch (Exception e) {
			copy = new Features();
		}
		copy.name = name;
		copyValues(copy);
		for (int i = 0; i < children.size(); i++) {
			copy.addChild(getChild(i).deepCopy());
		}
		return copy;
	}

	/** Gives a copy the values of this node that are not children. */
	protected void copyValues(Features copy) {
	}

	/** Finds in this tree the node that stands where node stands in its own tree. */
	public Features findCorresponding(Features node) {
		ArrayList path = new ArrayList();
		for (Features f = node; f.parent != null; f = f.parent) {
			path.add(0, new Integer(f.parent.children.indexOf(f)));
		}
		Features f = this;
		for (int i = 0; i < path.size(); i++) {
			int index = ((Integer) path.get(i)).intValue();
			if (index < 0 || index >= f.getChildCount()) {
				return null;
			}
			f = f.getChild(index);
		}
		return f;
	}

	public String toString() {
		return name;
	}
}
