/*
 * Holds the options and running counters of one unload or load as plain fields. setPath resolves
 * the target file once, and getFile and describe read it back. readLine pulls one line of text
 * from the attached CharReader, which must be set before readLine is called.
 */
package com.alvino.unload;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.ParsedStatement;

import java.io.File;
import java.io.IOException;

class UnloadSettings {

	boolean trimValues;
	String dateFormat;
	char delimiter;
	String enclosure;
	private String path;
	char separator;
	boolean crlfLines;	
	String nullText;
	ParsedStatement sourceStatement;
	String targetStatement;
	ParsedStatement retryStatement;
	CharReader reader;
	boolean headerWritten;
	File outputFile;
	Column[] columns;
	int fieldCount;
	int[] columnTypes;
	String[] columnNames;
	int[] columnScales;
	int[][] columnPrecisions;
	boolean quoteAll;
	private File resolvedFile;
	long bytesRead;
	long bytesWritten;
	long startTime;
	long elapsedMillis;
	long startMillis;
	long maxBytes;
	int maxRows;
	int rowLimit;
	boolean failed; 
	String encoding;
	boolean nullable;
	boolean emptyRemap;
	boolean firstRowHeader;
	long rangeFrom;
	long rangeTo;
	int lineNumber;
	int currentColumn;
	int errorCount;
	long recordCount;

	/**
	 * A relative path such as "out.unl" is resolved under the studio data stage folder via
	 * Folders.derive, while an absolute path is kept as given.
	 */
	public void setPath(String path) {
		this.path = path;
		File file = new File(path);
		if (!file.isAbsolute()) {
			file = Folders.derive(Folders.STUDIO_DATA_STAGE, path);
		}
		resolvedFile = file;
	}
	/**
	 * Before setPath has run, resolvedFile is null and the file is built from the raw path field.
	 */
	public File getFile() {
		if (resolvedFile != null) {
			return resolvedFile;
		} else {
			return new File(path);
		}
	}

	/**
	 * The summary shows the absolute file path and the separator. It then adds the enclosure when
	 * one is set, otherwise the null text.
	 */
	public String describe() {
		if (enclosure != null) {
			return (new StringBuffer(decodeString("")))
							.append(getFile().getAbsolutePath())
							.append(decodeString(""))
							.append(separator)
							.append(decodeString("")).append(enclosure).append("")
							.toString();
		}
		return (new StringBuffer(decodeString("")))				
						.append(getFile().getAbsolutePath())
						.append(decodeString(""))
						.append(separator)
						.append(decodeString("")).append(nullText).append("")
						.toString();
	}

	/**
	 * Only one character comes back: CR when crlfLines is set, else LF.
	 */
	public char lineSeparator() {
		return (crlfLines ? '\r' : '\n');
	}

	public int columnCount() {
		return columns != null ? columns.length : 0;
	}
	// Reads up to a CR or LF, or until maxFieldLength characters are read (0 means no limit).
	public String readLine(int maxFieldLength) {
		StringBuffer sb = new StringBuffer();
		try {
            		int eolChar = 0;  // line end character, 0 if none was read
            		int c = 0;
            outer:    while (true) {
                		// The limit is checked before each read. With maxFieldLength 3 and input
                		// "abcdef", the loop stops after "abc" without seeing a line end.
                		if (maxFieldLength == 0 || sb.length() < maxFieldLength) {
                    			c = (char)reader.read();
                		} else {
                    			break;
                		}
                		switch (c) {
                    			case 13:
                    	  		case 10:
                        		eolChar = c;
                        		break outer;
                    			default:
                        		sb.append((char)c);
                		}
            		}
            		// The reader is moved past the collected characters, plus one more only when a
            		// CR or LF ended the line.
            		reader.advance(sb.length());
            		if (eolChar != 0) {
					reader.advance(1);
            		}
        	} catch (IOException ioex) {
	        		ioex.printStackTrace();
		}
        	return sb.toString();
	}
    
	/**
	 * Uses a position-keyed XOR like the other decodeString methods, with its own five key values.
	 */
	private static String decodeString(String s) {
		char [] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; ) {
			char c;
			switch (i%5) {
				case 0:
					c = 0x1c; break;
				case 1:
					c = 0x1d; break;
				case 2:
					c = 0x20; break;
				case 3:
					c = 0x50; break;
				default:
					c = 0x39; break;
			}
			chars[i] = (char)(chars[i] ^ c);
           i++;
		}
		return new String(chars);
	}
	
}
