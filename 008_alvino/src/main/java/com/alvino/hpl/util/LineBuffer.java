package com.alvino.hpl.util;

import java.util.Vector;

/**
 * Line-oriented buffer of text. Processes text input on a line-by-line basis.
 */
public class LineBuffer {

	private Vector lines;
	private int firstIndex;
	private int lastIndex;
	private int readIndex;
	private boolean trailingNewline;
	
	private Object lock = new Object();
	
	public LineBuffer() {
		lines = new Vector();
		lastIndex = -1;
	}
	
	/**
	 * Returns the last line in the buffer, without keeping track of reading position.
	 */
	public String currentLine() {
		return lastIndex >= 0 ? getLine(lastIndex) : null;
	}
	
	/**
	 * Checks if the given string begins with a newline, skipping leading carriage returns
	 */
	private static boolean startsWithNewline(String s) {
		int i = 0;
		int nc = s.length();
		while (  i < nc && s.charAt(i) == '\r'  )
			i++;
		return s.charAt(i) == '\n';
	}
	
	/**
	 * Checks if the given string ends with a newline
	 */
	private static boolean endsWithNewline(String s) {
		int nc = s.length();
		return nc > 0 && s.charAt(nc-1) == '\n';
	}
	
	/**
	 * Appends more text to the buffer; a string with embedded newline may be used
	 */
	public void append(String s) {
		synchronized (lock) {
			
			boolean endsNewline = endsWithNewline(s);
			String[] a = splitLines(s);
			if (a.length == 0)
				return;

			int i = 0;
			if (lastIndex >= 0 && lastIndex < this.lines.size()) {
				if (!trailingNewline) {
					String nextLine = currentLine();
					nextLine = nextLine + a[i++];
					lines.set(lastIndex, nextLine);
				}
			}
			for (  ; i < a.length; i++) {
				lines.add(a[i]);
				lastIndex++;
			}
			trailingNewline = endsNewline;
			
		}
	}
	
	/**
	 * Returns a line at given position; throws exception if index out of range, similar to Vector.
	 * @param index index of line
	 */
	public String getLine(int index) {
		if (index >= firstIndex && index <= lastIndex)
			return (String) lines.get(index - firstIndex);
		throw new ArrayIndexOutOfBoundsException(index);
	}
	
	/**
	 * Clears out all complete lines (those ending with newline) and retains only
	 * the last line if it is incomplete.
	 */
	public void trimToLast() {
		synchronized (lock) {
			
			if (trailingNewline) {
				lines.clear();
				firstIndex = 0;
				lastIndex = -1;
			} else {
				Object lastLine = null;
				if (lastIndex >= 0 && lastIndex < lines.size())
					lastLine = lines.get(lastIndex);
				lines.clear();
				if (lastLine != null) {
					lines.add(lastLine);
					lastIndex = 0;
				} else {
					lastIndex = -1;
				}
				firstIndex = 0;
			}
			readIndex = 0;

		}
	}
	
	/**
	 * Clears out the entire buffer
	 */
	public void clear() {
		synchronized (lock) {
			
			lines.clear();
			firstIndex = 0;
			lastIndex = -1;
			readIndex = 0;

		}
	}
	
	/**
	 * Returns the first index
	 */
	private int getFirstIndex() {
		return firstIndex;
	}
	
	/**
	 * Returns the index of the last complete line
	 */
	private int getLastIndex() {
		synchronized (lock) {
			
			int last = lastIndex;
			if (!trailingNewline)
				last--;
			return last;

		}
	}
	
	/**
	 * Reads another line in the buffer, keeps track of current position read,
	 * and marks the last line as complete.
	 */
	public String readLineAndMark() {
		synchronized (lock) {
			
			if (readIndex <= lastIndex) {
				trailingNewline = true;
				return getLine(readIndex++);
			}
			return null;

		}
	}
	
	/**
	 * Reads the next complete line, advancing the read position
	 */
	public String readLine() {
		synchronized (lock) {

			if (trailingNewline) {
				if (readIndex <= lastIndex)
					return getLine(readIndex++);
			} else {
				if (readIndex <= lastIndex - 1)
					return getLine(readIndex++);
			}
			return null;
		}
	}	
	
	/**
	 * Checks if another complete line is present to be read
	 */
	public boolean hasNextLine() {
		synchronized (lock) {
			
			if (trailingNewline)
				return readIndex <= lastIndex;
			else
				return readIndex <= lastIndex - 1;

		}
	}
	
	/**
	 * Returns the buffered text with lines joined by newlines, followed by a
	 * trailing newline if the last line is complete.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		synchronized (lock) {
			
			for (int i = firstIndex; i <= lastIndex; i++) {
				sb.append((String) lines.get(i));
				if (i < lastIndex)
					sb.append("\n");
			}
			if (trailingNewline)
				sb.append("\n");

		}
		return sb.toString();
	}
	
	/**
	 * Split string into separate "lines" split at each \n newline.
	 */
	public static String[] splitLines(String s) {
		if (s == null)
			return null;
		if (s.length() == 0)
			return new String[] { s };
		Vector lines = new Vector();
		int left = 0;
		int right = 0;
		int len = s.length();
		while (left < len) {
			int linesP = left;
			right = s.indexOf('\n', left);
			if (right != -1)
				left = right + 1;
			else
				left = right = s.length();
			if (right == linesP && right == len)
				break;
			// strip off leading form feeds/carriage returns and trailing carriage returns
			for (  ; linesP < right; linesP++) {
				char ch = s.charAt(linesP);
				if (ch != '\f' && ch != '\r')
					break;
			}
			while (right > linesP && s.charAt(right-1) == '\r')
				right--;
			// add next clean line
			lines.add(s.substring(linesP, right));
		}
		return (String[]) lines.toArray(new String[lines.size()]);
	}
	
	
}
