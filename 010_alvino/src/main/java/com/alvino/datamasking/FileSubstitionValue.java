/*
 * Supplies masking values taken from one field of a delimited file, one row per call. prepare
 * reads the file, field and delimiter properties and opens the file through FileReaderUtils. That
 * reader state lives in a static map keyed by the file path, so it is shared by every value that
 * names the same path. getValueForRow then returns the configured field of the current row and
 * advances the row counter, and close releases the reader. createXML and loadXML persist the same
 * properties, and commitOptionChanges validates them.
 */
package com.alvino.datamasking;

import com.alvino.datamanager.Delimiter;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.cyvevel.xml.AxmlNode;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FileSubstitionValue extends MaskingAbstractValue {
	/**
	 * Decoded once when the class loads, each entry going through toChars and then decode; the
	 * indexes give error message prefixes and XML names.
	 */
	private static String[] strings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	public static final Object FILE = strings[6]; 
	public static final Object DELIMITER = decode(toChars(""));
	public static final Object FIELD = strings[5];
	/**
	 * Path used as the key into FileReaderUtils' shared map; close passes it back to release that
	 * entry.
	 */
	String file;
	/**
	 * One-based field number; 0 or a number past the row's width makes getValueForRow return null.
	 */
	int fileField;
	
	/* constants */
	public static final String XML_TYPE_ATTRIBUTE = decode(toChars("")); 
	public static final String ENCODING = decode(toChars("")); 
	
	public FileSubstitionValue() {
	}
	
	public FileSubstitionValue(TEColumn column, int pdType) {
		setColumn(column);
		setColumnIndex(pdType);
	}
	
	public void close() throws IOException {
		FileReaderUtils.close(this.file);
	}
	
	/**
	 * Any failure while reading properties, opening the file or parsing the field number is
	 * rethrown through throwException with only the original message.
	 */
	public void prepare(int totalRows) throws MaskingValueException {
		generateNullValues(totalRows);
		
		try {
			file = (String) getProperty(FILE);
			String field = (String) getProperty(FIELD);
			Delimiter del = (Delimiter) getProperty(DELIMITER);
			FileReaderUtils.prepare(file, del);
			fileField = Integer.parseInt(field);
		} catch (Exception _ex) {
			super.throwException(_ex.getMessage());
		}
		zeroOutRows();
	}

	public Object getValueForRow(RowValues values) throws IOException {
		// Passing true makes a wrap at end of file skip rows whose field is empty. A new row is
		// read only when row differs from the reader's current row, so calls must move through
		// rows in order.
		String val = FileReaderUtils.getFileValue(file, row, fileField, true);
					
		incrementRow();
		
		return val;
	}

	/**
	 * Checks run in order: the name is present, the field is present, the field parses as an int,
	 * and the file exists. The first check that fails decides the message.
	 */
	public void commitOptionChanges() throws MaskingValueException {
		String file_name = (String) getProperty(FILE);
		String file_field = (String) getProperty(FIELD);
		
		if (file_name == null || file_name.length() == 0) {
			throwException(strings[4]);
		}
			
		if (file_field == null || file_field.length() == 0) {
			throwException(strings[1] + file_name);
		}
		
		try {
			Integer.parseInt(file_field);
			
		} catch (Exception e) {
			throwException(strings[2] + file_name);
		}
		
		File f = new File(file_name);
		
		if (!f.exists()) {
			throwException(strings[3] + file_name);
		}
	}

	protected String getXID() {
		return strings[0];
	}
	
	public AxmlNode createXML(AxmlNode root) {
		AxmlNode node = super.createXML(root);
		
		String file = (String) getProperty(FILE);
		String field = (String) getProperty(FIELD);
		Delimiter del = (Delimiter) getProperty(DELIMITER);
		String encoding = (String) getProperty(ENCODING);
		
		node.addSubNode(strings[6], file);
		node.setAttribute(strings[5], field);
		// The delimiter property must be non-null here, because its name is read directly.
		node.setAttribute(strings[7], del.getName());
		node.setAttribute(strings[8], XML_TYPE_ATTRIBUTE);
		node.setAttribute(strings[9], encoding);
		
		return node;
	}
	
	public void loadXML(AxmlNode root) {
		try {
			super.loadXML(root, this);
		} catch (MaskingValueException _ex) {
			setXmlLoadException(_ex);
		}

		String file = root.getSubNodeText(strings[6]);
		String field = root.getAttribute(strings[5]);
		String delim = root.getAttribute(strings[7]);
		String encoding = root.getAttribute(ENCODING);
		Delimiter del = null;
		
		try {
			if (delim != null) {
				del = Delimiter.parse(delim);
			} else {
				// If the XML has no delimiter attribute, Delimiter.of(3) is used. Exceptions are
				// stored with setXmlLoadException instead of being thrown.
				del = Delimiter.of(3);
			}
			
			setProperty(FILE, file);
			setProperty(FIELD, field);
			setProperty(DELIMITER, del);
			setProperty(ENCODING, encoding);
			
		} catch (Exception _ex) {
			setXmlLoadException(_ex);
		}
	}
	
	public List prepareSampleData() throws MaskingValueException, IOException, SQLException {
		List sampleData = new ArrayList(10);
		
		int countRows = 10;
		
		prepare(countRows);
		
		try {
			prepare(countRows);
			
			for (int i = 0; i < countRows; i++) {
				Object obj = getValueForRow(null);
				addSampleDataToList(obj, sampleData);
			}
			
		} finally {
			close();
		}
		
		return sampleData;
	}

	// first step of decoding an encoded string literal: single characters get an extra XOR
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2 && chars.length > 0) {
			chars[0] ^= 0x52;
		}
		return chars;
	}

	// second step of decoding an encoded string literal: XOR with a repeating key
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
