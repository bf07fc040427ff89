/*
 * A DataType that holds only a declared name. Every name-returning method gives that name.
 * Classification, type code and length are zero, and all flags are false, including nullability.
 * The collection keyword and field name are empty strings. The icon, element type, children and
 * duplicate are null.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import javax.swing.ImageIcon;

public class NamedDataType implements DataType {
	String declaredName;

    public NamedDataType(String name) {
    	// The name is stored without any check, so a null name is passed on as null by every name
    	// getter.
    	declaredName = name;
    }

    public int getMajorClassification() {
    	return 0;
    }

    public int getGenericTypeCode() {
    	return 0;
    }

    public String getGenericTypeName() {
    	return declaredName;
    }

    public String getLongReadableName() {
    	return declaredName;
    }

    public int getLength() {
    	return 0;
    }
    
    public String getDeclaredName() {
    	return declaredName;
    }

    public String getShortReadableName() {
    	return declaredName;
    }

    public String getCollectionKeyword() {
    	return "";
    }

    public String getTypeDefinition() {
    	return declaredName;
    }

    public boolean isQuotesExpected() {
    	return false;
    }

    public ImageIcon getIcon() {
    	return null;
    }

    public boolean isList() {
    	return false;
    }

    public boolean isCollection() {
    	return false;
    }

    public boolean isDistinct() {
    	return false;
    }

    public boolean isRow() {
    	return false;
    }

    public boolean isField() {
    	return false;
    }

    public boolean isComplex() {
    	return false;
    }

    public boolean isNullable() {
    	return false;
    }

    public String getFieldName() {
    	return "";
    }

    public DataType getElementType() {
    	return null;
    }

    public DataType[] getChildren() {
    	return null;
    }

    public DataType duplicate() {
    	// Gives null rather than a copy of this type.
    	return null;
    }
}
