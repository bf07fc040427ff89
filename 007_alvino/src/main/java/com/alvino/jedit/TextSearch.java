package com.alvino.jedit;

/**
 * Word boundaries in a line of text.
 */
class TextSearch {
	/**
	 * The start of the word that ends at pos. A word is a run of letters, digits and the
	 * characters of wordChars, or a run of the other characters.
	 */
	static int findWordStart(String line, int pos, String wordChars) {
		pos = Math.min(pos, line.length());
		if (pos <= 0) {
			return 0;
		}
		boolean word = isWordChar(line.charAt(pos - 1), wordChars);
		while (pos > 0 && isWordChar(line.charAt(pos - 1), wordChars) == word) {
			pos--;
		}
		return pos;
	}

	private static boolean isWordChar(char c, String wordChars) {
		return Character.isLetterOrDigit(c) || (wordChars != null && wordChars.indexOf(c) >= 0);
	}
}
