package com.alvino.sentinel.os;

import java.util.Vector;

public class LineBuffer {
	private Vector lines;
	private int firstIndex, lastIndex;
	private int readPos;
	private boolean endsWithNewline;
	private Object lock = new Object();
	
	public LineBuffer() // constructor - Does not need to be synchronized.
	{
		lines = new Vector();
		lastIndex = -1; // We have no current line yet.
	}
	
	public String getCurrent()
	{
		if( lastIndex < 0) // If we have no current line or this is a new, empty buffer, return null.
			return null;
		
		return getLine(lastIndex);
	}
	
	private static boolean firstBreakIsLf(String s)
	{
		int i = 0;
		int n = s.length();
		// Skip leading carriage returns; the next character decides.
		while (i < n && s.charAt(i) == '\r')
			i++;
		return (s.charAt(i) == '\n');
	}
	
	private static boolean endsWithNewlineChar(String s)
	{
		int len = s.length();
        if (len <= 0)
            return false;
        return (s.charAt(len - 1) == '\n');
	}
	
	public void append2(String txt)
	{
		synchronized(lock) { //Synchronized within this scope
			boolean endsWithLF = endsWithNewlineChar( txt);
			
			String[] newLines = TextUtil.splitLines( txt );
			
			int numNewLines = newLines.length;
			if( numNewLines == 0) return;

			int pos = 0;
				
			// Continue an unfinished last line with the first new fragment.
			if( (lastIndex >= 0 ) && (lastIndex < lines.size()) && (endsWithNewline == false)) {
				String oldLine = getCurrent();
				String newLine = oldLine + newLines[pos];
				lines.set(lastIndex, newLine);
				pos++;
			}
				
			for( int c = pos; c < newLines.length; c++) {
				lines.add( newLines[c]);
				lastIndex++;
			}
				
			endsWithNewline = endsWithLF;
		} //End of synchronized block.
	}
	
	public String getLine(int index) throws ArrayIndexOutOfBoundsException
	{
		if( (index < firstIndex) || (index > lastIndex))
			throw new ArrayIndexOutOfBoundsException(index);
		
		return (String)lines.get(index - firstIndex);
	}
	
	public void discardConsumed()
	{
		synchronized(lock) {
			if( endsWithNewline == true) {
				lines.clear();
				firstIndex = 0;
				lastIndex = -1;
			} else {
				// Retain previous last line.
				Object reserve = null;
				if( (lastIndex >= 0) && (lastIndex < lines.size()) ) {
					reserve = lines.get(lastIndex);
				}
				lines.clear();
				
				if (reserve != null) {
					lines.add(reserve);
					lastIndex = 0;
				} else
					lastIndex = -1;
				
				firstIndex = 0;
			}
			
			// Ensure that next line will start at position 0:
			readPos = 0;
		}
	}
	
	public void clear()
	{
		synchronized(lock) {
			lines.clear();
			firstIndex = 0;
			lastIndex = -1;
			readPos = 0;
		}
	}
	
	private int getFirstIndex()
	{
		return firstIndex;
	}
	
	private int getLastIndex()
	{
		int lastStored;
		synchronized(lock) {
			lastStored = lastIndex;
			if( endsWithNewline == false) {
				lastStored--;
			}
		}
		return lastStored;
	}
	
	public String nextLine()
	{
		synchronized(lock) {
			if( endsWithNewline == true ) {
				if( readPos > lastIndex) // lastIndex includes complete lines.
					return null;
				else
					return getLine(readPos++);
			} else {
				if( readPos > (lastIndex-1)) // lastIndex includes incomplete line.
					return null;
				else
					return getLine(readPos++);
			}
		}
	}
	
	public boolean hasNextLine()
	{
		synchronized(lock) {
		if( endsWithNewline == true )
			return (readPos <= lastIndex) ? true : false;
		else
			return (readPos <= (lastIndex-1)) ? true : false;
		}
	}

}
