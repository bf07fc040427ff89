/*
 * Combines two RecordKeys into one map key for MatchCache. Order matters, so swapping left and
 * right gives a different key. Equality and hashing follow both fields and allow nulls, and
 * toString joins the two sides with a static separator text.
 */
package com.alvino.sentinel.diff.dao;

class PairKey {
	RecordKey left;
	RecordKey right;
	public PairKey(RecordKey left, RecordKey right) {
		super();
		this.left = left;
		this.right=right;
	}
	
	/**
	 * Uses the usual base-31 combination; a null side contributes 0, which keeps it consistent
	 * with equals, where two null sides match.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((left == null) ? 0 : left.hashCode());
		result = PRIME * result + ((right == null) ? 0 : right.hashCode());
		return result;
	}
	/**
	 * Demands exactly the same class, so an instance of a subclass never equals a PairKey.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final PairKey other = (PairKey) obj;
		if (left == null) {
			if (other.left != null)
				return false;
		} else if (!left.equals(other.left))
			return false;
		if (right == null) {
			if (other.right != null)
				return false;
		} else if (!right.equals(other.right))
			return false;
		return true;
	}

	private static String text;

	static {
	text = decode("");
	
	}

	/** Decodes a string literal that is stored XOR-encoded. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 120;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Reads left.qualifier and right.qualifier directly, so both sides must be non-null before
	 * calling this.
	 */
	public String toString() {
		return left.toString()+"@"+left.qualifier+text+right.toString()+"@"+right.qualifier;
	}
	
}
