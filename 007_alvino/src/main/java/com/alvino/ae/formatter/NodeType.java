/*
 * Defines a fixed set of named constants of one class. The constructor is private, so the static
 * fields are the only instances and can be compared with ==. Each instance carries the string
 * given at creation, which toString returns and which matches its field name. The array Ob groups
 * two of them for other code to read.
 */
package com.alvino.ae.formatter;

/*
 * The kinds of node in a formatting tree; FormatNode gives each its allowed children and codes.
 */
public class NodeType {
	/**
	 * Set once in the constructor and read only by toString.
	 */
	private final String name;

	/**
	 * The constants are built during class initialization, one after another in declaration order.
	 */
	public static final NodeType A = new NodeType("A");
	public static final NodeType Ab = new NodeType("Ab");
	public static final NodeType B = new NodeType("B");
	public static final NodeType Bb = new NodeType("Bb");
	public static final NodeType C = new NodeType("C");
	public static final NodeType Cb = new NodeType("Cb");
	public static final NodeType D = new NodeType("D");
	public static final NodeType Db = new NodeType("Db");
	public static final NodeType E = new NodeType("E");
	public static final NodeType Eb = new NodeType("Eb");
	public static final NodeType F = new NodeType("F");
	public static final NodeType Fb = new NodeType("Fb");
	public static final NodeType G = new NodeType("G");
	public static final NodeType Gb = new NodeType("Gb");
	public static final NodeType Hb = new NodeType("Hb");
	public static final NodeType I = new NodeType("I");
	public static final NodeType Ib = new NodeType("Ib");
	public static final NodeType J = new NodeType("J");
	public static final NodeType Jb = new NodeType("Jb");
	public static final NodeType K = new NodeType("K");
	public static final NodeType Kb = new NodeType("Kb");
	public static final NodeType L = new NodeType("L");
	public static final NodeType Lb = new NodeType("Lb");
	public static final NodeType M = new NodeType("M");
	public static final NodeType Mb = new NodeType("Mb");
	public static final NodeType N = new NodeType("N");
	public static final NodeType O = new NodeType("O");
	public static final NodeType P = new NodeType("P");
	public static final NodeType Q = new NodeType("Q");
	public static final NodeType R = new NodeType("R");
	public static final NodeType Rb = new NodeType("Rb");
	/**
	 * S and T are declared before the Ob array that lists them; static initializers run top to
	 * bottom, so moving Ob above these lines would fill it with nulls.
	 */
	public static final NodeType S = new NodeType("S");
	public static final NodeType T = new NodeType("T");
	public static final NodeType U = new NodeType("U");
	public static final NodeType V = new NodeType("V");
	public static final NodeType W = new NodeType("W");
	public static final NodeType X = new NodeType("X");
	public static final NodeType Y = new NodeType("Y");
	public static final NodeType Z = new NodeType("Z");
	public static final NodeType a = new NodeType("a");
	public static final NodeType b = new NodeType("b");
	public static final NodeType bb = new NodeType("bb");
	public static final NodeType c = new NodeType("c");
	public static final NodeType cb = new NodeType("cb");
	public static final NodeType d = new NodeType("d");
	public static final NodeType db = new NodeType("db");
	public static final NodeType e = new NodeType("e");
	public static final NodeType eb = new NodeType("eb");
	public static final NodeType f = new NodeType("f");
	public static final NodeType fb = new NodeType("fb");
	public static final NodeType g = new NodeType("g");
	public static final NodeType gb = new NodeType("gb");
	public static final NodeType h = new NodeType("h");
	public static final NodeType hb = new NodeType("hb");
	public static final NodeType i = new NodeType("i");
	public static final NodeType ib = new NodeType("ib");
	public static final NodeType j = new NodeType("j");
	public static final NodeType jb = new NodeType("jb");
	public static final NodeType k = new NodeType("k");
	public static final NodeType l = new NodeType("l");
	public static final NodeType lb = new NodeType("lb");
	public static final NodeType m = new NodeType("m");
	public static final NodeType mb = new NodeType("mb");
	public static final NodeType n = new NodeType("n");
	public static final NodeType nb = new NodeType("nb");
	public static final NodeType o = new NodeType("o");
	public static final NodeType ob = new NodeType("ob");
	public static final NodeType p = new NodeType("p");
	public static final NodeType pb = new NodeType("pb");
	public static final NodeType q = new NodeType("q");
	public static final NodeType qb = new NodeType("qb");
	public static final NodeType r = new NodeType("r");
	public static final NodeType rb = new NodeType("rb");
	public static final NodeType s = new NodeType("s");
	public static final NodeType sb = new NodeType("sb");
	public static final NodeType t = new NodeType("t");
	public static final NodeType tb = new NodeType("tb");
	public static final NodeType u = new NodeType("u");
	public static final NodeType ub = new NodeType("ub");
	public static final NodeType v_2 = new NodeType("v_2");
	public static final NodeType vb = new NodeType("vb");
	public static final NodeType w = new NodeType("w");
	public static final NodeType wb = new NodeType("wb");
	public static final NodeType x = new NodeType("x");
	public static final NodeType xb = new NodeType("xb");
	public static final NodeType y = new NodeType("y");
	public static final NodeType yb = new NodeType("yb");
	public static final NodeType z = new NodeType("z");
	public static final NodeType zb = new NodeType("zb");

	/** Children allowed to the clause nodes. */
	public static final NodeType[] Ob = { S, T };

	/**
	 * Private, so no instances exist beyond the static constants; equals is not overridden, so
	 * equality is identity.
	 */
	private NodeType(final String name) {
		this.name = name;
	}

	/**
	 * Gives the name passed at construction, for example "v_2" for the field v_2.
	 */
	public String toString() {
		return this.name;
	}
}
