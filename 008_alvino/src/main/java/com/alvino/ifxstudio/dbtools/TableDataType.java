/*
 * Describes a column data type for the table editor, where a major classification, a generic type
 * code, a name and a length answer the DataType queries. getDeclaredName, getLongReadableName and
 * getTypeDefinition all derive from shortName and length. The kind tests compare the two int codes
 * against the KIND constants.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import javax.swing.ImageIcon;

class TableDataType implements DataType
{
	/**
	 * These values are for majorClassification and the next group is for genericTypeCode; the two
	 * ranges overlap, for example KIND_BASIC and KIND_PLAIN are both 2.
	 */
	public static final int KIND_SIMPLE=1;
	public static final int KIND_BASIC=2;
	public static final int KIND_GROUP=3;
	public static final int KIND_RECORD=4;
	public static final int KIND_ARRAY=5;

	public static final int KIND_NONE=0;
	public static final int KIND_PLAIN=2;
	public static final int KIND_FIXED=3;
	public static final int KIND_VARIABLE=7;
	public static final int KIND_LARGE=10;
	public static final int KIND_TEXT=14;
	public static final int KIND_BINARY=19;
	public static final int KIND_CHARACTER=20;
	public static final int KIND_DATE=21;
	public static final int KIND_ROW=22;
	public static final int KIND_DATETIME=11;
	public static final int KIND_TIMESTAMP=12;
	
	
	int genericTypeCode;
	int majorClassification;
	String shortName="";
	String collectionKeyword="";
	int length=20;
	String fieldName=null;
	boolean nullable=true;
	TableDataType[] children;
	String baseName;
	
	public TableDataType(String iConnectionID)
	{
		shortName=decodeString("");
		baseName=iConnectionID;
		majorClassification=KIND_SIMPLE;
		genericTypeCode=KIND_NONE;
	}

	/**
	 * Only the id is kept and the type name is unused. Both int codes stay 0, so genericTypeCode
	 * equals KIND_NONE, and because majorClassification is not KIND_SIMPLE, isComplex,
	 * isCollection and isList return true.
	 */
	public TableDataType(String iConnectionID, String iTypeName)
	{
		baseName=iConnectionID;
	}

	public DataType[] getChildren() {
		return children;
	}

	public DataType duplicate()
	{
		// Rebuilds from baseName with the one-argument constructor, so length, nullable, fieldName
		// and children are not carried over.
		return new TableDataType(baseName);
	}
	
	public DataType getElementType()
	{
		if (isField()==false)
			return null;
		else
			return this;
	}

	public String getDeclaredName() {
		// With no generic code the length is joined to the name, so the default 20 appears in the
		// result; any other code gives shortName alone.
		if (genericTypeCode==KIND_NONE){
			return new StringBuffer().append(shortName).append("").append(length).append("").toString();
		}else{
			return shortName;
		}	
	}

	public int getGenericTypeCode() {
		return genericTypeCode;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public java.lang.String getCollectionKeyword() {
		return collectionKeyword;
	}

	public java.lang.String getLongReadableName() {
		return getDeclaredName();
	}

	public java.lang.String getShortReadableName() {
		return shortName;
	}

	public java.lang.String getGenericTypeName() {
		return shortName;
	}

	public int getMajorClassification() {
		return majorClassification;
	}

	public java.lang.String getTypeDefinition() {
		return getDeclaredName();
	}

	public boolean isComplex() {
		if (majorClassification==KIND_SIMPLE)
			return false;
		else
			return true;
	}

	public boolean isCollection() {
		if (majorClassification==KIND_SIMPLE)
			return false;
		else
			return true;
	}

	public boolean isRow() {
		if (majorClassification==KIND_ROW)
			return true;
		else
			return false;
	}

	/**
	 * False for KIND_SIMPLE (1) and KIND_BASIC (2); any other value, such as KIND_GROUP (3) or an
	 * unset 0, gives true.
	 */
	public boolean isList() {
		if (majorClassification==KIND_SIMPLE)
			return false;
		else
			if (majorClassification==KIND_BASIC)
				return false;
			else
				return true;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean b) {
		nullable=b;
	}

	public boolean isDistinct() {
		return false;
	}

	public boolean hasDefaultName() {
		return (decodeString("").equalsIgnoreCase(shortName) ||
				decodeString("").equalsIgnoreCase(shortName));
	}

	public boolean isTemporal()
	{
		// This tests majorClassification, not genericTypeCode, against 11 and 12.
		if ((majorClassification==KIND_DATETIME)||(majorClassification==KIND_TIMESTAMP))
			return true;
		else
			return false;
	}

	public boolean isField() {
		if (fieldName!=null)
			return true;
		else
			return false;
	}
	
	public String getFieldName()
	{
		return fieldName;
	}

	public ImageIcon getIcon() {
		return null;
	}

	public boolean isQuotesExpected() {
		// True for codes 0, 7, 10 and 14; KIND_DATE (21), for example, gives false.
		if (genericTypeCode==KIND_NONE||genericTypeCode==KIND_VARIABLE||
				genericTypeCode==KIND_LARGE||genericTypeCode==KIND_TEXT)
			return true;
		else
			return false;
	}
	
	
	/**
	 * XORs each character with a key that cycles through five values by index, so a second pass
	 * restores the input; empty input comes back unchanged.
	 */
	private static String decodeString(String encoded) {
		if (encoded.length() == 0) return encoded;
		char[] chArray = encoded.toCharArray();
		for (int i=0, length=chArray.length, keySeed; (length>1)?(i<length):(i==0); i++) {
			switch(i%5) {
				case 0: keySeed = 1;   break;
				case 1: keySeed = 82;  break;
				case 2: keySeed = 92;  break;
				case 3: keySeed = 104; break;
				default: keySeed = 101;
			}
			int encXor = chArray[i];
			chArray[i] = (char)(encXor ^ keySeed);
		}
		return new String(chArray);
	}


}
