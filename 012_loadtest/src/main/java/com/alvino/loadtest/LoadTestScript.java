/*
 * Holds one load-test script's settings and text, and saves a subset of its fields to tagged text
 * or reads them back. getBlocks parses the text with ScriptParser and turns each statement of one
 * particular type into a RandomLineReader bound to this script as its indexer. replaceBlocks
 * removes those statements and writes a single section of block descriptions in their place.
 * readLineOffsets keeps a per-path cache of line-start offsets, and getLock hands out a shared
 * monitor object.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.db.DefaultParsedStatement;
import com.alvino.ifxstudio.util.XMLParser;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Vector;

public class LoadTestScript {
	String name;
	String text;
	int index;
	double delay;
	double duration;
	double rate;
	double limit;
	int repeat;
	long startTime;
	long endTime;
	boolean enabled;
	boolean flag;
	int count;
	int level;
	boolean active = true;
	/**
	 * Handed out by getLock for callers to synchronize on; this class never locks it itself.
	 */
	private Object lock = new Object();
	/**
	 * Maps a file path to a Vector of Long line-start offsets. Nothing here removes entries, so
	 * later reads of the same path reuse the first scan.
	 */
	private HashMap cache = new HashMap();
	
	private static final String defaultPrefix = unscramble(""); //$NON-NLS-1$
	private static final String defaultSuffix = unscramble(""); //$NON-NLS-1$
	
	public LoadTestScript() {
		name = unscramble(""); //$NON-NLS-1$
		text = unscramble(""); //$NON-NLS-1$
		level = 1;
		flag = true;
		active= true;
		count = 7;
	}
	
	/**
	 * Restores the constructor defaults and zeroes delay, rate, limit and index. Duration, repeat,
	 * enabled, startTime and endTime keep their values.
	 */
	public void reset(){
		name = unscramble(""); //$NON-NLS-1$
		text = unscramble(""); //$NON-NLS-1$
		level = 1;
		flag = true;
		active= true;
		count = 7;
		
		delay = 0;
		rate = 0;
		limit = 0;
		index = 0;
	}

	/**
	 * Copies only name, text, level, flag, count and active from s. Because reset runs first,
	 * delay, rate, limit and index end up 0 rather than copied.
	 */
	public void copyFrom(LoadTestScript s){
		reset();
		name = s.name;
		text = s.text;
		level = s.level;
		flag = s.flag;
		count = s.count;
		active = s.active;
	}
	
	public Object getLock(){
		return lock;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		// Prevents a null text; replaceBlocks wraps text in a StringBuffer, which throws on null.
		if (text == null) text=unscramble(""); //$NON-NLS-1$
		this.text = text;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean f) {
		this.flag = f;
	}
	
	public int getCount() {
		return count;
	}

	public void setCount(int c) {
		this.count = c;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}

	public int getIndex() {
		return index;
	}
	
	public double getDuration() {
		return duration;
	}
	
	public double getRate() {
		return rate;
	}
	
	public double getLimit() {
		return limit;
	}
	
	public double getDelay() {
		return delay;
	}
	
	public int getRepeat() {
		return repeat;
	}
	
	public boolean getActive() {
		return active;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setDuration(double duration) {
		this.duration = duration;
	}
	
	public void setRate(double rate) {
		this.rate = rate;
	}
	
	public void setLimit(double limit) {
		this.limit = limit;
	}
	
	public void setDelay(double delay) {
		this.delay = delay;
	}
	
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	
	public void setActive(boolean active){
		this.active = active;
	}
	
	public String serialize() {
		return serializeIndented(0);
	}
	
	/**
	 * Prefixes every element with one tab per indentation level, so 2 gives two tabs. Flag is
	 * written as 1 or 0 and active as true or false. Only six fields are written, so timing fields
	 * are lost on a round trip through readXml.
	 */
	public String serializeIndented(int indentation) {
		String indent = unscramble(""); //$NON-NLS-1$
		for (int i = 0; i < indentation; i++) {
			indent += "\t"; //$NON-NLS-1$
		}
		return indent + unscramble("") + //$NON-NLS-1$
			indent + unscramble("") + name + unscramble("") + //$NON-NLS-1$ //$NON-NLS-2$
			indent + unscramble("") + level + unscramble("") + //$NON-NLS-1$ //$NON-NLS-2$
			indent + unscramble("") + (flag ? 1 : 0) + unscramble("") + //$NON-NLS-1$ //$NON-NLS-2$
			indent + unscramble("") + count + unscramble("") + //$NON-NLS-1$ //$NON-NLS-2$
			indent + unscramble("") + active + unscramble("") + //$NON-NLS-1$ //$NON-NLS-2$
			indent + unscramble("") + text + unscramble("") + //$NON-NLS-1$ //$NON-NLS-2$
			indent + unscramble(""); //$NON-NLS-1$
	}
	
	/**
	 * Mirrors serializeIndented. Numbers pass through s2i, and flag is true for any nonzero value.
	 * Active is true only for text equal to "true" ignoring case.
	 */
	public void readXml(String s) {
		XMLParser parser = new XMLParser(s);
		
		name = parser.getValueOrEmpty(unscramble("")); //$NON-NLS-1$
		level = s2i(parser.getValueOrEmpty(unscramble(""))); //$NON-NLS-1$
		flag = s2i(parser.getValueOrEmpty(unscramble(""))) != 0; //$NON-NLS-1$
		count = s2i(parser.getValueOrEmpty(unscramble(""))); //$NON-NLS-1$
		text = parser.getValueOrEmpty(unscramble("")); //$NON-NLS-1$
		String temp = parser.getValueOrEmpty(unscramble("")); //$NON-NLS-1$
		if (temp == null) temp = unscramble(""); //$NON-NLS-1$
		active = new Boolean(temp).booleanValue();
	}
	
	/**
	 * Returns 0 for null, empty or non-numeric input; for example "12a" gives 0.
	 */
	private static int s2i(String s) {
		int value = 0;
		
		try {
			value = Integer.parseInt(s);
		} catch (Exception ex) {
		}
		
		return value;
	}
	
	/**
	 * A reader is added only when its parse succeeds. Other statement types are skipped, so the
	 * result may be empty.
	 */
	public Vector getBlocks() {
		Vector v = new Vector();
		ScriptStatement[] stmts = ScriptParser.parseStatements(text);
		for (int i=0, n=stmts.length; i<n; i++) {
			ScriptStatement stmt = stmts[i];
			if (unscramble("").equalsIgnoreCase(stmt.type)) { //$NON-NLS-1$
				RandomLineReader b = new RandomLineReader();
				if (b.parse(((DefaultParsedStatement)stmt).getText())) {
					b.setIndexer(this);
					v.add(b);
				}
			}
		}
		
		return v;
	}
	
	/**
	 * Synchronized so that one scan per path fills the shared cache. Offsets mark line starts; for
	 * the contents "ab\ncd\n" they are 0 and 3. If reading throws, the exception propagates and
	 * nothing is cached.
	 */
	public synchronized Vector readLineOffsets(String path) throws IOException {
		Vector offsets = (Vector)cache.get(path);
		
		if (offsets == null) {
			RandomAccessFile file = new RandomAccessFile(path, unscramble("")); //$NON-NLS-1$
			
			offsets = new Vector();
			long p = 0;
			String s = null;
			
			while ((s = file.readLine()) != null) {
				offsets.add(new Long(p));
				p = file.getFilePointer();
			}
			
			file.close();
			
			cache.put(path, offsets);
		}
		
		return offsets;
	}
	
	// Intentionally does nothing.
	public void setBlocks(Vector v) {
	}

	public void replaceBlocks(Vector v) {
		StringBuffer s = new StringBuffer(text);
		int offset = -1;

		ScriptStatement[] stmts = ScriptParser.parseStatements(text);

		// Walks backwards so that each deletion leaves the start positions of earlier statements
		// unchanged.
		for (int i = stmts.length - 1; i >= 0; i--) {
			ScriptStatement stmt = stmts[i];
			if (!unscramble("").equalsIgnoreCase(stmt.type)) //$NON-NLS-1$
				continue;

			int start = stmt.getStart();
			int count = stmt.getLength();
			// When the marker appears in the statement, deletion starts there and keeps the text
			// before it. Count shrinks by the same amount, so the span still ends in the same
			// place.
			int offset2 = ((DefaultParsedStatement) stmt).getText().indexOf(unscramble("")); //$NON-NLS-1$
			if (offset2 >= 0) {
				start += offset2;
				count -= offset2;
			}

			s.delete(start, start + count);
		}

		StringBuffer b = new StringBuffer();
		// An existing section counts only if its end marker comes after its start. In that case
		// the section is deleted through the end of the end marker's line, including that newline.
		// Without a start marker, the new section goes at position 0.
		offset = s.toString().indexOf(unscramble("")); //$NON-NLS-1$

		if (offset >= 0) {
			int m = s.indexOf(unscramble("")); //$NON-NLS-1$
			if (m > offset) {
				int n = m + unscramble("").length(); //$NON-NLS-1$
				for (;; n++) {
					if (n >= s.length()) break;
					if (s.charAt(n) == '\n') {
						n++;
						break;
					}
				}
				s.delete(offset, n);
			}
		} else {
			offset = 0;
		}

		// The new section is the opening text, then each block's describe() output plus a
		// separator, then the closing text, each of the two marker lines ending in a newline.
		b.append(unscramble("")); //$NON-NLS-1$
		b.append('\n');

		for (int i = 0, n = v.size(); i < n; i++) {
			b.append(((RandomLineReader) v.get(i)).describe()
					+ unscramble("")); //$NON-NLS-1$
		}

		b.append(unscramble("")); //$NON-NLS-1$
		b.append('\n');

		s.insert(offset, b.toString());

		text = s.toString();
	}

	/**
	 * Same XOR scheme as in the node extension, with its own five values.
	 */
	private static String unscramble(String s)
	{
		char[] array = s.toCharArray();

		for (int i = 0, n = array.length; i < n; i++)
		{
			int j; switch ((i) %5) { case 0: j = 'q'; break; case 1: j = 30; break; case 2: j = 'r';
			break; case 3: j = 'U'; break; default: j = 'x'; }
			array[i]^= j;
		}

		return new String(array);
	}
}
