/*
 * Defines a tree node type that visitors reach through their ColumnNode overload of visit. The
 * one-argument constructor passes the parent and the statically computed nodeType to Features. The
 * no-argument constructor passes neither, and setValue ignores its argument.
 */
package com.alvino.semantic.informix;

public class ColumnNode extends Features {
	private static String nodeType;

	public ColumnNode() {
	}

	public ColumnNode(Features parent) {
		super(parent, nodeType);
	}

	protected void setValue(Object v) {
	}

	public void accept(Visitor v) {
		v.visit(this);
	}

	// Decodes the type name passed to the parent constructor.
	static {
		// Each character is XORed with one of five fixed keys, chosen by its position modulo 5,
		// one character per pass of the state loop. The buffer is interned after the last position
		// is done.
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
						key = 97;
						break;
					case 1:
						key = 23;
						break;
					case 2:
						key = 96;
						break;
					case 3:
						key = 106;
						break;
					default:
						key = 44;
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
				nodeType = new String(buffer).intern();
				break;
			}
			state = 0;
		}
	}
}
