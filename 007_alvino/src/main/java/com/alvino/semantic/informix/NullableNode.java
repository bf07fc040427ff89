package com.alvino.semantic.informix;

public class NullableNode extends Features {
	public NullableNode() {
		super();
	}
	public NullableNode(Features parent) {
		super(parent, Strings);
	}
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
	protected void visitDefault(Object node) {
	}
	public boolean isNullable() {
		return true;
	}
	private static String Strings;
	static {
		// XOR-decode the stored string constant
		char[] s="".toCharArray();
		for (int iA=0; iA<s.length; iA++) {
			int c = (int)s[iA];
			switch (iA%5) {
			  case 0: c = c ^ 'X';break;
			  case 1: c = c ^ '#';break;
			  case 2: c = c ^ '6';break;
			  case 3: c = c ^ '\u0005';break;
			  default: c = c ^ '\u0011';
			}
			s[iA] = (char)c;
		}
		Strings=new String(s).intern();
	}
}
