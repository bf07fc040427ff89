/*
 * Serves single lines from a text file, either at random or in turn, for load-test input. parse
 * fills the title, mode and path from one tokenized script line. buildIndex records the byte
 * offset where each line starts, either through an attached LoadTestScript or by scanning the file
 * itself. pickRandomLine then chooses an offset, seeks to it in a freshly opened file and reads
 * one line. Copies made by copy share the offset index.
 */
package com.alvino.loadtest;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.Vector;

public class RandomLineReader {

	public static final int MODE_RANDOM = 0;
	public static final int MODE_SEQUENTIAL = 1;

	protected String title;
	protected int mode;
	protected String path;

	/**
	 * When set before the first index build, this supplies the offsets and the file is not scanned
	 * here.
	 */
	private LoadTestScript indexer;
	/**
	 * Advanced only in sequential mode, and starts at 0 for every new instance.
	 */
	private long counter;
	/**
	 * Holds Long byte positions: entry i is the start of line i + 1.
	 */
	private Vector offsets;
	/**
	 * Once true, buildIndex returns at once; setPath does not reset it.
	 */
	private boolean indexed;
	private Random random;

	public RandomLineReader() {
		this.title = "";
		this.mode = MODE_RANDOM;
		this.path = "";
		initState();
	}

	public RandomLineReader(String title, int mode, String path) {
		this.title = title;
		this.mode = mode;
		this.path = path;
		initState();
	}

	/**
	 * Copies only the settings. The offsets and indexed flag start fresh and the indexer is not
	 * carried over, so the file is indexed again on first use.
	 */
	public RandomLineReader(RandomLineReader other) {
		this.title = other.title;
		this.mode = other.mode;
		this.path = other.path;
		initState();
	}

	private void initState() {
		this.counter = 0;
		this.offsets = new Vector();
		this.random = new Random();
	}

	/**
	 * The copy shares this reader's offsets Vector and indexed flag, so it needs no rescan. It
	 * still gets its own counter at 0 and its own Random, and no indexer.
	 */
	public RandomLineReader copy() {
		RandomLineReader c = new RandomLineReader(this.title, this.mode, this.path);
		c.offsets = this.offsets;
		c.indexed = this.indexed;
		return(c);
	}

	public LoadTestScript getIndexer() {
		return indexer;
	}

	public void setIndexer(LoadTestScript indexer) {
		this.indexer = indexer;
	}

	public String getTitle() {
		return(this.title);
	}

	public String getPath() {
		return(this.path);
	}

	public int getMode() {
		return(this.mode);
	}

	public void setTitle(String t) {
		this.title = t;
	}

	public void setMode(int m) {
		this.mode = m;
	}

	public void setPath(String p) {
		this.path = p;
	}

	public String getFileName() {
		if (this.path == null || this.path.length() == 0) return("");
		return(new File(this.path).getName());
	}

	public static String modeLabel(int m) {
		if (m == MODE_SEQUENTIAL) return(decode(""));
		return(decode(""));
	}

	public String describe() {
		StringBuffer buf = new StringBuffer();
		buf.append(decode("")).append(this.title);
		buf.append(" ").append(modeLabel(this.mode));
		buf.append(decode("")).append(this.path).append("");
		return(buf.toString());
	}

	/**
	 * Fields are assigned only after every check passes, so a false return leaves the reader
	 * unchanged.
	 */
	public boolean parse(String line) {
		SourceTokenizer st = new SourceTokenizer();
		st.setInput(line);
		Vector texts = new Vector();
		while (true) {
			int kind = st.nextToken();
			if (kind == 0) break;
			texts.add(st.getTokenText());
		}
		if (texts.size() < 4) return(false);
		// The array is one slot longer than the token list, and that spare slot is set to an empty
		// string below.
		String[] words = (String[])texts.toArray(new String[texts.size() + 1]);
		if (!words[0].equalsIgnoreCase(decode(""))) return(false);
		words[texts.size()] = "";
		String name = words[1];
		if (name.startsWith("")) name = name.substring(1);
		// words[2] selects the mode; the path is the fourth or the fifth word
		int idx = 4;
		int modeVal = MODE_RANDOM;
		if (words[2].equalsIgnoreCase(decode(""))) {
			idx = 3;
		} else {
			if (words[2].equalsIgnoreCase(decode(""))) {
				modeVal = MODE_RANDOM;
			} else if (words[2].equalsIgnoreCase(decode(""))) {
				modeVal = MODE_SEQUENTIAL;
			} else {
				return(false);
			}
			if (texts.size() < 5 || !words[3].equalsIgnoreCase(decode(""))) return(false);
		}
		String path = ScriptParser.toPath(words[idx]);
		this.title = name;
		this.mode = modeVal;
		this.path = path;
		return(true);
	}

	/**
	 * Line numbers are 1-based; lineNum 0 or anything past the last indexed line returns an empty
	 * string.
	 */
	protected String readLine(int lineNum) throws IOException {
		buildIndex();
		int idx = lineNum - 1;
		if (idx < 0 || idx >= this.offsets.size()) return("");
		Long off = (Long)this.offsets.get(idx);
		RandomAccessFile raf = new RandomAccessFile(this.path, "");
		raf.seek(off.longValue());
		String ln = raf.readLine();
		raf.close();
		return(ln != null ? ln : "");
	}

	/**
	 * Each position is taken before readLine, so it is the start of that line. For example,
	 * "ab\ncd\n" gives offsets 0 and 3. An empty file gives no offsets.
	 */
	public void buildIndex() throws IOException {
		if (this.indexed) return;
		if (this.indexer != null) {
			this.offsets = this.indexer.readLineOffsets(this.path);
			this.indexed = true;
			return;
		}
		RandomAccessFile raf = new RandomAccessFile(this.path, "");
		// Clearing acts on the Vector in place, so any copy sharing it sees the rebuilt list.
		this.offsets.clear();
		long pos = 0;
		while (true) {
			String line = raf.readLine();
			if (line == null) break;
			this.offsets.add(new Long(pos));
			pos = raf.getFilePointer();
		}
		raf.close();
		this.indexed = true;
	}

	/**
	 * Synchronized so that concurrent callers on one instance do not race on the counter or the
	 * Random.
	 */
	public synchronized String pickRandomLine() throws IOException {
		buildIndex();
		long count = this.offsets.size();
		if (count == 0) return("");
		long target;
		if (this.mode == MODE_SEQUENTIAL) {
			// Cycles through the lines in order; for example, with 3 lines successive calls pick
			// 0, 1, 2, 0 and so on.
			target = (Math.abs(this.counter++)) % count;
		} else {
			target = (Math.abs(this.random.nextLong())) % count;
		}
		if (target >= count) target = 0;
		Long off = (Long)this.offsets.get((int)target);
		if (off == null) return("");
		RandomAccessFile raf = new RandomAccessFile(this.path, "");
		raf.seek(off.longValue());
		String line = raf.readLine();
		raf.close();
		if (line == null) return("");
		return(line);
	}

	/**
	 * Uses the same position-keyed XOR scheme as IconLoader, with a different key sequence.
	 */
	private static String decode(final String str) {
		char[] arr = str.toCharArray();
		int slen = arr.length;
		int patternAIdx = 0;
		while (patternAIdx < slen) {
			char c = arr[patternAIdx];
			byte k;
			switch (patternAIdx % 5) {
				case 0:
					k = 0x54;
					break;
				case 1:
					k = 0x17;
					break;
				case 2:
					k = 0x30;
					break;
				case 3:
					k = 0x4;
					break;
				default:
					k = 0x46;
					break;
			}
			arr[patternAIdx] = (char)(c ^ k);
			patternAIdx++;
		}
		return(new String(arr));
	}
}
