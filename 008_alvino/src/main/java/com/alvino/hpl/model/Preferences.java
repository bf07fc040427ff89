/*
 * Holds a row of typed settings: a label, a numeric type code, four dimension values and note
 * text. It converts between type names and codes through a static lookup table. populate fills an
 * instance from an eight-column result row, and save writes it with an owner id through one
 * prepared statement. The public row templates are arrays of decoded strings that begin with
 * KEY_PRIMARY. Everything static is built in declaration order when the class initializes. The KEY
 * fields must stay declared before the templates and the table that read them, or those would see
 * null.
 */
package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class Preferences {
	public static final String PLACEHOLDER_A = "";
	public static final String PLACEHOLDER_B = "";
	/**
	 * These keys are shared by the row templates and the type table, where they map to codes 1
	 * through 5.
	 */
	public static String KEY_PRIMARY = decode(PLACEHOLDER_A);
	public static String KEY_SECONDARY = decode(PLACEHOLDER_B);
	public static String KEY_TERTIARY = decode("");
	public static String KEY_QUATERNARY = decode("");
	public static String KEY_QUINARY = decode("");
	public static final String PLACEHOLDER_H = "";
	public static final String PLACEHOLDER_I = "";
	public static final String PLACEHOLDER_J = "";
	public static final String PLACEHOLDER_K = "";
	public static final String PLACEHOLDER_L = "";
	public static final String PLACEHOLDER_M = "";
	public static final String PLACEHOLDER_N = "";
	public static final String PLACEHOLDER_O = "";
	public static final String PLACEHOLDER_P = "";
	public static final String PLACEHOLDER_Q = "";	
	public static final String PLACEHOLDER_R = "";
	public static final String PLACEHOLDER_S = "";
	public static final String PLACEHOLDER_T = "";
	public static final String PLACEHOLDER_U = "";
	public static final String PLACEHOLDER_V = "";
	public static final String PLACEHOLDER_W = "";
	public static final String PLACEHOLDER_X = "";
	public static final String PLACEHOLDER_Y = "";
	public static final String PLACEHOLDER_Z = "";
	public static final String PLACEHOLDER_UPPER_A = "";
	public static final String PLACEHOLDER_UPPER_B = "";
	public static final String PLACEHOLDER_UPPER_C = "";
	public static final String PLACEHOLDER_UPPER_D = "";
	public static final String PLACEHOLDER_UPPER_E = "";
	public static final String PLACEHOLDER_UPPER_F = "";
	public static final String PLACEHOLDER_UPPER_G = "";
	public static final String PLACEHOLDER_UPPER_H = "";
	public static final String PLACEHOLDER_UPPER_I = "";
	public static final String PLACEHOLDER_UPPER_J = "";
	public static final String PLACEHOLDER_UPPER_K = "";
	public static final String PLACEHOLDER_UPPER_L = "";
	public static final String PLACEHOLDER_UPPER_M = "";
	public static final String PLACEHOLDER_UPPER_N = "";
	public static final String PLACEHOLDER_UPPER_O = "";
	public static final String PLACEHOLDER_UPPER_P = "";
	public static final String PLACEHOLDER_UPPER_Q = "";
	public static final Object[] ROW_TEMPLATE_STANDARD = new Object[] {KEY_PRIMARY, KEY_QUINARY, decode(PLACEHOLDER_A), decode(PLACEHOLDER_B), decode(PLACEHOLDER_O), KEY_QUATERNARY, KEY_SECONDARY, decode(PLACEHOLDER_A), decode(PLACEHOLDER_L), decode(PLACEHOLDER_J), decode("")};
	public static final Object[] ROW_TEMPLATE_WIDE = new Object[] {KEY_PRIMARY, KEY_QUATERNARY, decode(PLACEHOLDER_A), decode(PLACEHOLDER_B), decode(PLACEHOLDER_K), decode(PLACEHOLDER_L), decode(PLACEHOLDER_O), decode(PLACEHOLDER_K), decode(PLACEHOLDER_M), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
	public static final Object[] ROW_TEMPLATE_SMALL = new Object[] {KEY_PRIMARY, decode(PLACEHOLDER_Q), decode(PLACEHOLDER_P), decode(PLACEHOLDER_N)};
	public static final Object[] ROW_TEMPLATE_MEDIUM = new Object[] {KEY_PRIMARY, decode(PLACEHOLDER_Q), decode(PLACEHOLDER_P), decode(PLACEHOLDER_N), decode(""), decode("")};
	public static final Object[] ROW_TEMPLATE_TINY = new Object[] {KEY_PRIMARY, decode("")};
	/**
	 * Written as the first save parameter but never read back by populate.
	 */
	int mode;
	int identifier;
	String label;
	/**
	 * Defaults to 1, the same code that lookupTypeCode returns for a null or unknown name.
	 */
	int typeCode = 1;
	int widthValue;
	int heightValue;
	int depthValue;
	int weightValue;
	String noteText;
	/**
	 * Maps type names to numeric codes. Some codes are given to more than one name, for example
	 * 26. Not every number in the range is used, for example 17.
	 */
	private static HashMap TYPE_CODES = new HashMap();
	static {
		TYPE_CODES.put(KEY_PRIMARY, new Integer(1));
		TYPE_CODES.put(KEY_SECONDARY, new Integer(2));
		TYPE_CODES.put(KEY_TERTIARY, new Integer(3));
		TYPE_CODES.put(KEY_QUATERNARY, new Integer(4));
		TYPE_CODES.put(KEY_QUINARY, new Integer(5));
		TYPE_CODES.put(decode(""), new Integer(6));
		TYPE_CODES.put(decode(PLACEHOLDER_J), new Integer(7));
		TYPE_CODES.put(decode(PLACEHOLDER_I), new Integer(8));
		TYPE_CODES.put(decode(PLACEHOLDER_H), new Integer(9));
		TYPE_CODES.put(decode(""), new Integer(10));

		TYPE_CODES.put(decode(""), new Integer(11));
		TYPE_CODES.put(decode(""), new Integer(12));
		TYPE_CODES.put(decode(""), new Integer(13));
		TYPE_CODES.put(decode(""), new Integer(14));
		TYPE_CODES.put(decode(""), new Integer(15));
		TYPE_CODES.put(decode(""), new Integer(16));
		

		TYPE_CODES.put(decode(""), new Integer(18));

		TYPE_CODES.put(decode(""), new Integer(19));
		TYPE_CODES.put(decode(""), new Integer(20));
		TYPE_CODES.put(decode(""), new Integer(21));
		TYPE_CODES.put(decode(""), new Integer(22));
		TYPE_CODES.put(decode(""), new Integer(23));
		TYPE_CODES.put(decode(""), new Integer(24));
		TYPE_CODES.put(decode(""), new Integer(25));
		TYPE_CODES.put(decode(""), new Integer(26));
		TYPE_CODES.put(decode(""), new Integer(26));
		TYPE_CODES.put(decode(""), new Integer(26));
		TYPE_CODES.put(decode(""), new Integer(27));
		TYPE_CODES.put(decode(""), new Integer(28));

		TYPE_CODES.put(decode(""), new Integer(30));

		TYPE_CODES.put(decode(""), new Integer(32));

		TYPE_CODES.put(decode(""), new Integer(34));
		TYPE_CODES.put(decode(""), new Integer(35));

		TYPE_CODES.put(decode(""), new Integer(36));
		TYPE_CODES.put(decode(""), new Integer(37));

		TYPE_CODES.put(decode(""), new Integer(39));
		TYPE_CODES.put(decode(""), new Integer(40));

		TYPE_CODES.put(decode(""), new Integer(42));
		TYPE_CODES.put(decode(""), new Integer(43));

		TYPE_CODES.put(decode(""), new Integer(44));

		TYPE_CODES.put(decode(""), new Integer(45));
		TYPE_CODES.put(decode(""), new Integer(46));
		TYPE_CODES.put(decode(""), new Integer(48));
	}
	/**
	 * Expects eight columns: identifier, label, type code, width, height, depth, weight, note.
	 * mode is not among them.
	 */
	public void populate(ResultSet rs) throws SQLException {
		identifier = rs.getInt(1);
		label = JdbcUtil.getTrimmedString(rs, 2);
		typeCode = rs.getInt(3);
		widthValue = rs.getInt(4);
		heightValue = rs.getInt(5);
		depthValue = rs.getInt(6);
		weightValue = rs.getInt(7);
		noteText = JdbcUtil.getTrimmedString(rs, 8);
	}

	public void setTypeName(String key){
		typeCode = lookupTypeCode(key);
	}
	/**
	 * The key is lowercased before lookup, so the match is case-insensitive only for names stored
	 * in lowercase. A null or unmatched key falls back to code 1.
	 */
	private int lookupTypeCode(String key) {		
		if(key == null) {
			return 1;
		}
		key = key.toLowerCase();
		Integer i = (Integer)TYPE_CODES.get(key);
		if(i != null) {
			return i.intValue();
		} 
		return 1;
		
	}
	/**
	 * Reverse lookup by a linear scan of the table. When several names share the code, the one
	 * returned follows HashMap iteration order. A code with no name, for example after
	 * setTypeCode(17), yields null.
	 */
	public String getTypeName(){
		Object[] keys = TYPE_CODES.keySet().toArray();
		for(int i = 0; i < keys.length; i++) {
			Integer val = (Integer)TYPE_CODES.get(keys[i]);
			if(val != null && val.intValue() == getTypeCode()) {
				return (String)keys[i];
			}
		}
		
		return null;
	}
	public int getTypeCode(){
		return typeCode;
	}
	public int getWidthValue() {
		return widthValue;
	}
	public int getHeightValue() {
		return heightValue;
	}
	public int getDepthValue() {
		return depthValue;
	}
	public int getWeightValue() {
		return weightValue;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setMode(int val) {

		mode = val;
	}

	public void setIdentifier(int val) {

		identifier = val;
	}

	public void setLabel(String val) {

		label = val;
	}

	public void setTypeCode(int val) {

		typeCode = val;
	}
	public void setWidthValue(int val) {

		widthValue = val;
	}
	public void setHeightValue(int val) {

		heightValue = val;
	}
	
	public void setDepthValue(int val) {

		depthValue = val;
	}
	public void setWeightValue(int val) {

		weightValue = val;
	}

	public void setNoteText(String val) {

		noteText = val;
	}
	/**
	 * The owner id is passed in rather than taken from a field, and identifier is not written. The
	 * nine parameters are mode, owner, label, type code, width, height, depth, weight and note.
	 */
	public void save(Connection con, int newOwnerId) throws SQLException {
		PreparedStatement ps = con.prepareStatement(decode(PLACEHOLDER_H));
		JdbcUtil.setIntValue(ps, 1, getMode());
		JdbcUtil.setIntValue(ps, 2, newOwnerId);
		JdbcUtil.setStringOrNull(ps, 3, getLabel());
		JdbcUtil.setIntValue(ps, 4, getTypeCode());
		JdbcUtil.setIntValue(ps, 5, getWidthValue());
		JdbcUtil.setIntValue(ps, 6, getHeightValue());
		JdbcUtil.setIntValue(ps, 7, getDepthValue());
		JdbcUtil.setIntValue(ps, 8, getWeightValue());
		JdbcUtil.setStringOrNull(ps, 9, getNoteText());
		ps.execute();
	}
	public String getLabel() {
		return label;
	}
	public int getMode() {
		return mode;
	}
	public int getIdentifier() {
		return identifier;
	}

	/**
	 * Same XOR scheme as in the other model classes but with its own masks. Index 4 uses the
	 * default mask 97.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		// XOR each character with a rotating five-value mask; the first
		// character is always processed
		while (i < length) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 5;
					break;
				default:
					mask = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars);
	}
}
