/*
 * Holds one node of a formatting tree, plus a fixed table of template nodes, each pairing a
 * NodeType with the child types it allows and a set of integer codes. The static block builds
 * every template and collects them into nodes. forType then scans nodes to give a fresh node the
 * allowed types and codes of the template whose type matches. Trees are built through addChild,
 * which also sets the child's parent, while hasCode and hasAnyCode answer code lookups by linear
 * scan. Config.flowFlag is read by forType, hasCode and hasAnyCode, and when it is nonzero it cuts
 * their loops short.
 */
package com.alvino.ae.formatter;

import java.util.ArrayList;
import java.util.Properties;

public class FormatNode {
	/**
	 * Consecutive int constants from 0 to 13; the codes given to the table entries below all fall
	 * within this range.
	 */
	public static final int a = 0;
	public static final int b = 1;
	public static final int c = 2;
	public static final int d = 3;
	public static final int e = 4;
	public static final int f = 5;
	public static final int g = 6;
	public static final int h = 7;
	public static final int i = 8;
	public static final int j = 9;
	public static final int k = 10;
	public static final int l = 11;
	public static final int m = 12;
	public static final int n = 13;
	NodeType type;
	/**
	 * Child types this node accepts; it may be null, as for each table entry built with a null
	 * array, and one array may be shared by several nodes.
	 */
	NodeType[] allowed;
	/**
	 * Raw list of child nodes, changed through addChild or by callers working on the list that
	 * getChildren returns.
	 */
	ArrayList children = new ArrayList<>();
	/**
	 * Starts empty so that hasCode on a node from the no-argument constructor answers false
	 * instead of failing; the other constructors replace it.
	 */
	int[] codes = new int[0];
	/**
	 * Set on the child by addChild; it stays null for root nodes and for table entries.
	 */
	public FormatNode parent;
	public boolean flag = false;
	/**
	 * Per-node string key/value store; getProperty returns null for a key that was never set.
	 */
	private Properties properties = new Properties();

	/**
	 * Creates a new FormatNode based on type.
	 */
	public static FormatNode forType(final NodeType type) {
		final int flowFlag = Config.flowFlag;
		// The two-argument constructor gives the result codes {0} and allowed null, which it keeps
		// when no entry matches; e.g. a type that matches no entry's string yields a node with
		// codes {0} and no allowed types.
		final FormatNode result = new FormatNode(type, null);
		int index = 0;
		FormatNode current;
		// Scans the whole table without stopping at a match, so when several entries match, the
		// last one in nodes decides the allowed types and codes.
		while (index < FormatNode.nodes.length) {
			final FormatNode node = FormatNode.nodes[index];
			current = node;
			// A nonzero Config.flowFlag makes the method return the first table entry itself
			// rather than a new node, so the caller then holds a shared template.
			if (flowFlag != 0) {
				return current;
			}
			// Compares the toString values ignoring case, so two types whose strings differ only
			// in letter case both count as a match.
			if (!current.type.toString().equalsIgnoreCase(type.toString())) {
				// An entry whose type is NodeType.Rb also passes its arrays on, even when the type
				// does not match.
				if (current.type == NodeType.Rb) {
					result.allowed = node.allowed;
					result.codes = node.codes;
				}
			} else {
				// The arrays are assigned, not copied, so changing an element of the result's
				// allowed or codes array also changes the table entry.
				result.allowed = node.allowed;
				result.codes = node.codes;
			}
			++index;
		}
		return result;
	}

	/**
	 * Leaves type and allowed null and codes as the empty array.
	 */
	public FormatNode() {
	}

	public FormatNode(final NodeType type, final NodeType[] allowed) {
		// Delegates with code 0, so such a node starts with codes {0}.
		this(type, allowed, 0);
	}

	public FormatNode(final NodeType type, final NodeType[] allowed, final int code) {
		// Wraps the single code in a one-element array.
		this(type, allowed, new int[] { code });
	}

	/**
	 * @param type    Type that this node belongs to.
	 * @param allowed Children allowed to this node.
	 * @param codes   Formatting code.
	 */
	public FormatNode(final NodeType type, final NodeType[] allowed, final int[] codes) {
		this.type = type;
		this.allowed = allowed;
		this.codes = codes;
	}

	/**
	 * Returns the live list, so changes a caller makes to it alter this node's children without
	 * setting parent.
	 */
	public ArrayList getChildren() {
		return this.children;
	}

	public void addChild(final FormatNode child) {
		// The child is neither checked for duplicates nor removed from an earlier parent's list,
		// so adding it twice lists it twice, and parent points at the last node it was added to.
		this.children.add(child);
		child.parent = this;
	}

	public boolean hasCode(final int code) {
		final int flowFlag = Config.flowFlag;
		int index = 0;
		// Linear scan that returns on the first equal code; an empty codes array gives false, and
		// a null one, which setCodes accepts, throws NullPointerException.
		while (index < this.codes.length) {
			final int current = this.codes[index];
			// With a nonzero Config.flowFlag the loop ends after reading the first code, and the
			// method returns false.
			if (flowFlag != 0) {
				break;
			}
			if (current == code) {
				return true;
			}
			++index;
		}
		return false;
	}

	public boolean hasAnyCode(final int[] array) {
		final int flowFlag = Config.flowFlag;
		int index = 0;
		// Asks hasCode about each value in turn and returns true on the first hit; an empty array
		// gives false. E.g. with codes {1, 13} and array {8, 13}, 8 misses and 13 hits, so the
		// result is true.
		while (index < array.length) {
			final boolean found = hasCode(array[index]);
			// A nonzero flag returns the first value's result without looking at the rest.
			if (flowFlag != 0) {
				return found;
			}
			if (found) {
				return true;
			}
			++index;
		}
		return false;
	}

	public void setCodes(final int[] codes) {
		// Stores the given array itself, so later changes the caller makes to it show up in
		// hasCode.
		this.codes = codes;
	}

	public void setProperty(final String s, final String s2) {
		// Properties is backed by a Hashtable, so a null key or value throws NullPointerException.
		this.properties.setProperty(s, s2);
	}

	public String getProperty(final String s) {
		return this.properties.getProperty(s);
	}

	/**
	 * Final template entries, each created once in the static block below.
	 */
	public static final FormatNode v_2;
	public static final FormatNode w;
	public static final FormatNode x;
	public static final FormatNode y;
	public static final FormatNode z;
	public static final FormatNode A;
	public static final FormatNode B;
	public static final FormatNode C;
	public static final FormatNode D;
	public static final FormatNode E;
	public static final FormatNode F;
	public static final FormatNode G;
	public static final FormatNode H;
	public static final FormatNode I;
	public static final FormatNode J;
	public static final FormatNode K;
	public static final FormatNode L;
	public static final FormatNode M;
	public static final FormatNode N;
	public static final FormatNode O;
	public static final FormatNode P;
	public static final FormatNode Q;
	public static final FormatNode R;
	public static final FormatNode S;
	public static final FormatNode T;
	public static final FormatNode U;
	public static final FormatNode V;
	public static final FormatNode W;
	public static final FormatNode X;
	public static final FormatNode Y;
	public static final FormatNode Z;
	public static final FormatNode ab;
	public static final FormatNode bb;
	public static final FormatNode cb;
	public static final FormatNode db;
	public static final FormatNode eb;
	public static final FormatNode fb;
	public static final FormatNode gb;
	public static final FormatNode hb;
	/**
	 * Non-final template entries; assigning a new node to one later leaves nodes unchanged,
	 * because nodes keeps the references captured during class initialization.
	 */
	public static FormatNode ib;
	public static FormatNode jb;
	public static FormatNode kb;
	public static FormatNode lb;
	public static FormatNode mb;
	public static FormatNode nb;
	public static FormatNode ob;
	public static FormatNode pb;
	public static FormatNode qb;
	public static FormatNode rb;
	public static FormatNode sb;
	public static FormatNode tb;
	public static FormatNode ub;
	public static FormatNode vb;
	public static FormatNode wb;
	public static FormatNode xb;
	public static FormatNode yb;
	public static FormatNode zb;
	public static FormatNode Ab;
	public static FormatNode Bb;
	public static FormatNode Cb;
	public static FormatNode Db;
	public static FormatNode Eb;
	public static FormatNode Fb;
	public static FormatNode Gb;
	public static FormatNode Hb;
	public static FormatNode Ib;
	public static FormatNode Jb;
	public static FormatNode Kb;
	public static FormatNode Lb;
	public static FormatNode Mb;
	public static FormatNode Nb;
	public static FormatNode Ob;
	public static FormatNode Pb;
	public static FormatNode Qb;
	public static FormatNode Rb;
	public static FormatNode Sb;
	public static FormatNode Tb;
	public static FormatNode Ub;
	public static FormatNode Vb;
	public static FormatNode Wb;
	public static FormatNode Xb;
	public static FormatNode Yb;
	public static FormatNode Zb;
	public static FormatNode ac;
	public static FormatNode bc;
	public static FormatNode cc;
	public static FormatNode dc;
	public static FormatNode ec;
	public static FormatNode fc;
	/**
	 * Lookup table scanned by forType; its order decides which entry wins when several match.
	 */
	public static final FormatNode[] nodes;

	static {
		// Each entry pairs a type with its allowed child types and its codes; a null array is
		// stored as null, and a single int becomes a one-element code array.
		v_2 = new FormatNode(NodeType.b, new NodeType[] { NodeType.S, NodeType.e, NodeType.j, NodeType.k }, 1);
		w = new FormatNode(NodeType.c, new NodeType[] { NodeType.f, NodeType.g, NodeType.h, NodeType.i, NodeType.j, NodeType.k, NodeType.S }, 1);
		x = new FormatNode(NodeType.d, new NodeType[] { NodeType.e, NodeType.S }, 1);
		y = new FormatNode(NodeType.xb, new NodeType[] { NodeType.S }, 1);
		z = new FormatNode(NodeType.a,
				new NodeType[] { NodeType.S, NodeType.W, NodeType.Q, NodeType.sb, NodeType.L, NodeType.Z, NodeType.lb, NodeType.e, NodeType.f, NodeType.g, NodeType.h, NodeType.i, NodeType.j, NodeType.k }, 1);
		// NodeType.Ob is passed as the allowed array itself, so this entry and every other entry
		// given NodeType.Ob share one array.
		A = new FormatNode(NodeType.e, NodeType.Ob, 1);
		B = new FormatNode(NodeType.Ab, new NodeType[] { NodeType.e }, 1);
		C = new FormatNode(NodeType.f, NodeType.Ob, 1);
		D = new FormatNode(NodeType.g, NodeType.Ob, 1);
		E = new FormatNode(NodeType.h, NodeType.Ob, 1);
		F = new FormatNode(NodeType.i, NodeType.Ob, 1);
		G = new FormatNode(NodeType.Bb, new NodeType[] { NodeType.S }, 1);
		H = new FormatNode(NodeType.x, null, 1);
		I = new FormatNode(NodeType.j, null, 1);
		J = new FormatNode(NodeType.k, null, 1);
		K = new FormatNode(NodeType.T, null, 3);
		L = new FormatNode(NodeType.l, new NodeType[] { NodeType.b, NodeType.o, NodeType.S }, 1);
		M = new FormatNode(NodeType.m, new NodeType[] { NodeType.f, NodeType.S }, 1);
		N = new FormatNode(NodeType.n, null, 6);
		O = new FormatNode(NodeType.U, new NodeType[] { NodeType.V, NodeType.S }, 5);
		P = new FormatNode(NodeType.V, null, 3);
		Q = new FormatNode(NodeType.S, null, 3);
		R = new FormatNode(NodeType.o, new NodeType[] { NodeType.f, NodeType.S }, 1);
		S = new FormatNode(NodeType.p, null, 1);
		T = new FormatNode(NodeType.q, null, 1);
		U = new FormatNode(NodeType.u, null, 1);
		V = new FormatNode(NodeType.v_2, null, 1);
		W = new FormatNode(NodeType.w, null, 1);
		// Two-code entries like this one make hasCode answer true for either 1 or 13.
		X = new FormatNode(NodeType.r, NodeType.Ob, new int[] { 1, 13 });
		Y = new FormatNode(NodeType.s, new NodeType[] { NodeType.S }, new int[] { 1, 13 });
		Z = new FormatNode(NodeType.y, null, 1);
		ab = new FormatNode(NodeType.z, null, 1);
		bb = new FormatNode(NodeType.A, null, 1);
		cb = new FormatNode(NodeType.C, null, 1);
		db = new FormatNode(NodeType.D, null, 1);
		eb = new FormatNode(NodeType.B, null, 1);
		fb = new FormatNode(NodeType.E, null, 1);
		gb = new FormatNode(NodeType.F, new NodeType[] { NodeType.S }, new int[] { 1, 13 });
		hb = new FormatNode(NodeType.O, new NodeType[] { NodeType.S }, new int[] { 1, 13 });
		FormatNode.ib = new FormatNode(NodeType.I, new NodeType[] { NodeType.N, NodeType.M }, new int[] { 8, 13 });
		FormatNode.jb = new FormatNode(NodeType.J, new NodeType[] { NodeType.M }, new int[] { 8, 13 });
		FormatNode.kb = new FormatNode(NodeType.K, new NodeType[] { NodeType.N }, new int[] { 8, 13 });
		FormatNode.lb = new FormatNode(NodeType.jb, new NodeType[] { NodeType.lb, NodeType.mb, NodeType.S }, new int[] { 8, 13 });
		FormatNode.mb = new FormatNode(NodeType.M, null, 1);
		FormatNode.nb = new FormatNode(NodeType.N, null, 1);
		FormatNode.ob = new FormatNode(NodeType.P, new NodeType[] { NodeType.S }, 1);
		FormatNode.pb = new FormatNode(NodeType.Q, new NodeType[] { NodeType.S }, 1);
		FormatNode.qb = new FormatNode(NodeType.W, new NodeType[] { NodeType.ib, NodeType.X, NodeType.Y }, 1);
		FormatNode.rb = new FormatNode(NodeType.pb, new NodeType[] { NodeType.tb, NodeType.rb }, 1);
		FormatNode.sb = new FormatNode(NodeType.qb, null, 1);
		FormatNode.tb = new FormatNode(NodeType.rb, null, 1);
		FormatNode.ub = new FormatNode(NodeType.X, new NodeType[] { NodeType.ib }, 2);
		FormatNode.vb = new FormatNode(NodeType.ib, null, 1);
		FormatNode.wb = new FormatNode(NodeType.cb, null, 6);
		FormatNode.xb = new FormatNode(NodeType.db, new NodeType[] { NodeType.fb }, 1);
		FormatNode.yb = new FormatNode(NodeType.eb, new NodeType[] { NodeType.S }, 1);
		FormatNode.zb = new FormatNode(NodeType.Db, new NodeType[] { NodeType.S }, 8);
		FormatNode.Ab = new FormatNode(NodeType.Eb, new NodeType[] { NodeType.S }, 8);
		FormatNode.Bb = new FormatNode(NodeType.Fb, new NodeType[] { NodeType.S }, 1);
		FormatNode.Cb = new FormatNode(NodeType.Gb, new NodeType[] { NodeType.S }, 1);
		FormatNode.Db = new FormatNode(NodeType.Hb, new NodeType[] { NodeType.S }, 1);
		FormatNode.Eb = new FormatNode(NodeType.Ib, new NodeType[] { NodeType.S }, 1);
		FormatNode.Fb = new FormatNode(NodeType.Lb, new NodeType[] { NodeType.S }, 1);
		FormatNode.Gb = new FormatNode(NodeType.Mb, new NodeType[] { NodeType.Lb, NodeType.lb, NodeType.S }, 1);
		FormatNode.Hb = new FormatNode(NodeType.Jb, null, 8);
		FormatNode.Ib = new FormatNode(NodeType.fb, null, 1);
		FormatNode.Jb = new FormatNode(NodeType.gb, null, 1);
		FormatNode.Kb = new FormatNode(NodeType.R, null, 1);
		FormatNode.Lb = new FormatNode(NodeType.lb, new NodeType[] { NodeType.mb, NodeType.Lb, NodeType.S }, 1);
		FormatNode.Mb = new FormatNode(NodeType.mb, new NodeType[] { NodeType.X, NodeType.mb, NodeType.S }, new int[] { 1, 11 });
		FormatNode.Nb = new FormatNode(NodeType.jb, new NodeType[] { NodeType.S }, 8);
		FormatNode.Ob = new FormatNode(NodeType.L, new NodeType[] { NodeType.S, NodeType.T }, 1);
		FormatNode.Pb = new FormatNode(NodeType.Y, new NodeType[] { NodeType.X, NodeType.Y, NodeType.ib }, 1);
		FormatNode.Qb = new FormatNode(NodeType.Z, new NodeType[] { NodeType.bb }, 1);
		FormatNode.Rb = new FormatNode(NodeType.bb, null, 2);
		FormatNode.Sb = new FormatNode(NodeType.nb, new NodeType[] { NodeType.ob }, 1);
		FormatNode.Tb = new FormatNode(NodeType.hb, null, 1);
		FormatNode.Ub = new FormatNode(NodeType.ob, null, 1);
		FormatNode.Vb = new FormatNode(NodeType.sb, null, 1);
		FormatNode.Wb = new FormatNode(NodeType.tb, new NodeType[] { NodeType.rb, NodeType.ub }, 1);
		FormatNode.Xb = new FormatNode(NodeType.ub, null, 1);
		FormatNode.Yb = new FormatNode(NodeType.vb, null, 9);
		FormatNode.Zb = new FormatNode(NodeType.wb, null, 10);
		FormatNode.ac = new FormatNode(NodeType.yb, new NodeType[] { NodeType.S }, 1);
		FormatNode.bc = new FormatNode(NodeType.t, new NodeType[] { NodeType.fb }, 1);
		FormatNode.cc = new FormatNode(NodeType.zb, new NodeType[] { NodeType.fb }, 1);
		FormatNode.dc = new FormatNode(NodeType.Cb, new NodeType[] { NodeType.S }, 1);
		FormatNode.ec = new FormatNode(NodeType.Kb, new NodeType[] { NodeType.S }, 8);
		FormatNode.fc = new FormatNode(NodeType.G, new NodeType[] { NodeType.S }, 8);
		// Built last, so every field it lists has already been assigned; forType only finds
		// entries that appear in this array.
		nodes = new FormatNode[] { FormatNode.Fb, FormatNode.H, FormatNode.Gb, FormatNode.zb, FormatNode.Ab,
				FormatNode.Bb, FormatNode.fc, FormatNode.Cb, FormatNode.Db, FormatNode.Eb, FormatNode.Hb, FormatNode.W,
				FormatNode.yb, FormatNode.Y, FormatNode.w, FormatNode.dc, FormatNode.bc, FormatNode.G, FormatNode.B,
				FormatNode.Tb, FormatNode.Kb, FormatNode.ac, FormatNode.Yb, FormatNode.y, FormatNode.Zb,
				FormatNode.Xb, FormatNode.Wb, FormatNode.Vb, FormatNode.Qb, FormatNode.tb, FormatNode.rb,
				FormatNode.sb, FormatNode.Sb, FormatNode.Ub, FormatNode.Pb, FormatNode.Rb, FormatNode.x, FormatNode.Ob,
				FormatNode.Lb, FormatNode.Mb, FormatNode.xb, FormatNode.Jb, FormatNode.Ib, FormatNode.qb,
				FormatNode.ub, FormatNode.vb, FormatNode.wb, FormatNode.pb, FormatNode.ob, FormatNode.ib,
				FormatNode.jb, FormatNode.kb, FormatNode.mb, FormatNode.nb, FormatNode.hb, FormatNode.v_2,
				FormatNode.z, FormatNode.A, FormatNode.C, FormatNode.I, FormatNode.J, FormatNode.K, FormatNode.O,
				FormatNode.Q, FormatNode.P, FormatNode.M, FormatNode.N, FormatNode.L, FormatNode.R, FormatNode.D,
				FormatNode.E, FormatNode.F, FormatNode.S, FormatNode.T, FormatNode.X, FormatNode.U, FormatNode.V,
				FormatNode.gb, FormatNode.ec, FormatNode.Z, FormatNode.ab, FormatNode.bb, FormatNode.cb,
				FormatNode.db, FormatNode.eb, FormatNode.fb };
	}
}
