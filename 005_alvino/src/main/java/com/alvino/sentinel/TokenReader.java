package com.alvino.sentinel;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads the white-space separated tokens of a text one after the other, or by
 * their position.
 */
public class TokenReader {

	private final Vector tokens = new Vector();
	private int position;

	public TokenReader(String text) {
		StringTokenizer st = new StringTokenizer(text);
		while (st.hasMoreTokens()) {
			tokens.add(st.nextToken());
		}
	}

	public void reset() {
		position = 0;
	}

	public boolean hasMoreTokens() {
		return position < tokens.size();
	}

	public String nextToken() {
		return (String) tokens.elementAt(position++);
	}

	public String getToken(int index) {
		return (String) tokens.elementAt(index);
	}
}
