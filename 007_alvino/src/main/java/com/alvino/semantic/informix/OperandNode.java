/*
 * Tree node whose parent-taking constructor passes the parent and a string decoded once in the
 * static block; accept calls the visitor's overload for this type.
 */
package com.alvino.semantic.informix;

public class OperandNode extends Features {
	public OperandNode() {
		super();
	}
	public OperandNode(Features parent) {
		super(parent, Strings);
	}
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
	protected void visitDefault(Object node) {
	}
	private static String Strings;
	static {
		// XOR-decode the stored string constant
		char[] s="".toCharArray();
		for (int iA=0; iA<s.length; iA++) {
			int c = (int)s[iA];
			// The key is chosen by position mod 5, so characters 0, 5, 10 and so on share one key.
			switch (iA%5) {
			  case 0: c = c ^ '\'';break;
			  case 1: c = c ^ 'F';break;
			  case 2: c = c ^ '5';break;
			  case 3: c = c ^ 'I';break;
			  default: c = c ^ 'c';
			}
			s[iA] = (char)c;
		}
		Strings=new String(s).intern();
	}
}
