/*
 * Builds a display row for one compared item: the constructor copies both sides from a Repository
 * through setSource and then picks a status, and the display getters turn each side into text
 * through displayText. That text is shortened one way for database rows and another way for files.
 * The status is computed only once, in the constructor, so a later setSource call replaces the
 * sides but leaves the status unchanged.
 */
package com.alvino.sentinel.diff;

import com.alvino.sentinel.dbaccess.DbConnection2;
import com.alvino.sentinel.diff.repositorypojo.Repository;

import java.io.File;

/**
 * DiffItem2 holds the two sides of a compared item (left/right objects) and a status
 * derived from which sides are present. It formats each side for display and
 * abbreviates long text.
 */
class DiffItem2 {
	public static final int STATE_UNCHANGED = 0;
	public static final int STATE_LEFT_ONLY = 1;
	public static final int STATE_RIGHT_ONLY = 2;
	public static final int STATE_DIFFERENT = 3;

	/** Display text is abbreviated beyond this many characters. */
	private static final int MAX_LENGTH = 50;
	Object leftValue;
	Object rightValue;
	int status;
	private Repository source;

	
	/**
	 * The status depends on which sides are present: both sides give STATE_DIFFERENT, only the
	 * right side gives STATE_RIGHT_ONLY, and only the left side gives STATE_LEFT_ONLY. When both
	 * sides are null no branch runs, and status keeps its default 0, which is STATE_UNCHANGED. A
	 * null source fails inside setSource when it reads the sides.
	 */
	public DiffItem2(Repository source) {
		this.setSource(source);
		if (this.leftValue != null && this.rightValue != null) {
			this.status = STATE_DIFFERENT;
		}
		if (this.leftValue == null && this.rightValue != null) {
			this.status = STATE_RIGHT_ONLY;
		}
		if (this.leftValue != null && this.rightValue == null) {
			this.status = STATE_LEFT_ONLY;
		}
	}

	public Object getLeftValue() {
		return leftValue;
	}

	public Object getLeftDisplay() {
		return displayText(leftValue);
	}

	public Object getRightValue() {
		return rightValue;
	}

	public Object getRightDisplay() {
		return displayText(rightValue);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * A null side gives an empty string. Rows and files get their own shortened forms, and any
	 * other object falls back to toString.
	 */
	private String displayText(Object value) {
		if (value != null) {
			if (value instanceof DbConnection2) {
				return describeRow((DbConnection2) value);
			}
			if (value instanceof File) {
				return describeFile((File) value);
			}
			return value.toString();
		}
		return "";
	}
	/**
	 * Returns the full absolute path with the messages[2] prefix unless that text is longer than
	 * 50 characters. In that case it returns only the file name with the messages[1] prefix, and
	 * this shorter form is not length-checked again.
	 */
	private String describeFile(File file) {
		String data = new StringBuffer().append(messages[2]).append(file.getAbsolutePath()).toString();
		if (data.length()>MAX_LENGTH) {
			data = new StringBuffer().append(messages[1]).append(file.getName()).toString();
		}
		
		return data;
	}
	/**
	 * A description longer than 50 characters is cut to its first 50 and followed by messages[0].
	 * For example, an 80-character description becomes its first 50 characters plus that suffix.
	 */
	private String describeRow(DbConnection2 row) {
		String data = row.describe();
		if (data.length()>MAX_LENGTH) {
			data = new StringBuffer().append(data.substring(0,MAX_LENGTH)).append(messages[0]).toString();
		}
		
		return data;
	}
	public Repository getSource() {
		return source;
	}
	/**
	 * Both sides are read from the repository at once, so later changes inside the repository show
	 * here only after another setSource call.
	 */
	public void setSource(Repository source) {
		this.source = source;
		leftValue = source.getLeft();
		rightValue = source.getRight();
	}
	
	
	/**
	 * Filled by the static block when the class loads: index 0 is the truncation suffix for rows,
	 * index 1 the prefix for a file name and index 2 the prefix for a full path.
	 */
	private static String[] messages = new String[3];
	
	static {
		messages[0] = decode("");
	
	    messages[1] = decode("");
	
	    messages[2] = decode("");
	
	}

	/** Decodes a string literal that is stored XOR-encoded. */
	private static String decode(String encoded) {
		// Character i is XORed with the key for i mod 5; for example, index 7 uses the case-2 key
		// 4. Because XOR undoes itself, running the function twice returns the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 84;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
