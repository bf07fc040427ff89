package com.alvino.sentinel.os;

import java.util.Vector;

public class LineBuffer {
	
	private Vector lines;
	private int base;
	private int tail;
	private int readIndex;
	private boolean finished;
	
	private Object lock = new Object();
	
	public LineBuffer() {
		lines = new Vector();
		tail = -1;
	}
	
	public String currentLine() {
		if (tail < 0) return null;
		
		return getLine(tail);
	}
	
	private static boolean startsWithNewline(String s) {
		int i=0, count = s.length();
		
		// skip leading carriage returns
		while (i < count) {
			if (s.charAt(i) != '\r')
				break;
			i++;
		}
		
		if (s.charAt(i) == '\n')
			return true;
		else
			return false;
	}
	
	private static boolean endsWithNewline(String s) {
		int count = s.length();
		char c;
		
		if (count <= 0) return false;
		
		c = s.charAt(count - 1);
		if (c == '\n')
			return true;
		else
			return false;
	}
	
	public void append(String s) {
		// examine lines to determine if concatenation is required. This
		// occurs when a line is added as multiple partial strings. The String
		// may or may not contain an end-of-line. If the last stored line was
		// not terminated, the first substring is added to that line.
		
		synchronized(lock) {
			final boolean appendEOL = endsWithNewline(s);  
			
			String[] strings = Hex.splitLines(s);
			int i = 0, count = strings.length;
			
			if (count == 0) return;
			
			if ((tail >= 0) && (tail < lines.size()) && (!finished)) {
				String prevStr = currentLine();
				strings[i] = prevStr + strings[i];
				lines.set(tail, strings[i]);
				i++; //    skip over string that was appended to prevStr
			}
			
			for (int j=i; j<strings.length; j++) {
				lines.add(strings[j]);
				tail++;
			}
			
			finished = appendEOL;
		}
	}
	
	public String getLine(int i) { // i is an absolute index; base is subtracted to address the vector
		if ((i < base) || (i > tail))
			throw new ArrayIndexOutOfBoundsException(i);
		
		return (String) lines.get(i - base);
	}
	
	public void discardConsumed() {
		synchronized(lock) {
			Object save = null;
			
			if (finished) {
				lines.clear();
				base = 0;
				tail = -1;
			} else {
				// keep the unterminated last line
				if (tail >= 0) {
					if (tail < lines.size()) {
						save = lines.get(tail);
					}
				}
				lines.clear();
				if (save != null) {
					lines.add(save);
					tail = 0;
				} else {
					tail = -1;
				}
				base = 0;
			}
			readIndex = 0;
		}
	}
	
	public void clear() {
		synchronized(lock) {
			lines.clear();
			base = 0;
			tail = -1;
			readIndex = 0;
		}
	}
	
	private int lastIndex() {
		synchronized(lock) {
			if (finished)
				return tail;
			else
				return (tail - 1);
		}
	}
	
	public String next() {
		synchronized(lock) {
			if (finished) {
				if (readIndex > tail) return null;
			} else {
				if (readIndex > lastIndex()) return null;
			}
			
			return getLine(readIndex++);
		}
	}
	
	private int getBase() {
		return base;
	}
	
	public boolean hasNext() {
		synchronized(lock) {
			if (finished) {
				return (readIndex <= tail);
			} else {
				return (readIndex <= lastIndex());
			}
		}
	}
	
}
