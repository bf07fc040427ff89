/*
 * Holds one diff entry's path, old path, new path and label, tied to the DiffComparison given at
 * construction. The label starts as a shared default, built once when the class loads, and
 * setLabel can replace it.
 */
package com.alvino.sentinel.diff;

class DiffRecord {
	
	private final DiffComparison session;
	String path;
	String oldPath;
	String newPath;
	String label;
	
	DiffRecord(DiffComparison session) {
		this.session = session;
		// Every new record starts with the same interned default label until setLabel replaces it.
		this.label = defaultLabel;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getOldPath() {
		return oldPath;
	}
	public void setOldPath(String oldPath) {
		this.oldPath = oldPath;
	}
	public String getNewPath() {
		return newPath;
	}
	public void setNewPath(String newPath) {
		this.newPath = newPath;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

	private static String defaultLabel;

	static {
		defaultLabel = decode("");
	}

	/** Decodes a string literal that is stored XOR-encoded. */
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys chosen by its position mod 5. The result
		// is interned, so equal texts share one instance.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 85;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
