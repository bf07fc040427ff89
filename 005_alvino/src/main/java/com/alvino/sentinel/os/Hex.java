package com.alvino.sentinel.os;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Text helpers of the agent: hex display of numbers and splitting of command output into lines
 * and tokens.
 */
public class Hex {

	public static String toHex(int value) {
		return Integer.toHexString(value);
	}

	/**
	 * Splits at each newline; carriage returns at the line ends are dropped, and a final newline
	 * gives no empty last line.
	 */
	public static String[] splitLines(String s) {
		Vector lines = new Vector();
		int left = 0;
		int len = s.length();
		while (left < len) {
			int right = s.indexOf('\n', left);
			int next = right == -1 ? len : right + 1;
			if (right == -1)
				right = len;
			while (right > left && s.charAt(right - 1) == '\r')
				right--;
			lines.add(s.substring(left, right));
			left = next;
		}
		return (String[]) lines.toArray(new String[lines.size()]);
	}

	/**
	 * Splits at white space.
	 */
	public static String[] splitTokens(String s) {
		StringTokenizer st = new StringTokenizer(s);
		String[] tokens = new String[st.countTokens()];
		for (int i = 0; i < tokens.length; i++)
			tokens[i] = st.nextToken();
		return tokens;
	}
}
