/*
 * Holds one permission row: a database object plus label, enabled flag, comment, value and a
 * vector of extra values, with a kind and position used for sorting. Equality checks the object's
 * type, name and owner, then the row's text fields and joined values, ignoring case for most.
 * joinValues caches its result by vector size, and copy makes an item that shares the database
 * object.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Vector;

public class PermissionItem{

	public int containerType = 2;

	public static final int KIND_NONE = 0;
	public static final int KIND_PRIMARY = 1;
	public static final int KIND_SECONDARY = 2;

	/**
	 * These negative kinds mark special rows; PropertyComparator picks its sort prefix from them.
	 */
	public static final int KIND_ALL = -10;
	public static final int KIND_ROOT = -11;
	public static final int KIND_GROUP = -12;
	public static final int KIND_OTHER = -13;

	/**
	 * PropertyComparator appends this to the sort prefix for column -11.
	 */
	public int position;

	public String label = "";
	public boolean enabled;
	public String comment = "";
	public String value = "";
	public DatabaseObject databaseObject;


	public boolean modified = false;
	public Vector values = new Vector(2);

	/**
	 * Defaults to -10, the same as KIND_ALL.
	 */
	public int kind = -10;
	/**
	 * -1 means no join has run yet, so the first call on a non-empty vector always builds the
	 * string.
	 */
	private int cachedSize = -1;
	private String cachedValue = "";

	//=========================================================================
	// SET LABEL
	// Capitalises the label.
	//=========================================================================
	public void setLabel(String value){
		// Upper-cases the first character and lower-cases the rest, so "gRANT" becomes "Grant"; an
		// empty value makes substring throw.
		label = value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
	}

	//=========================================================================
	// EQUALS
	// Compares two items against critera.
	//=========================================================================
	public boolean equals(Object obj){

		if(!(obj instanceof PermissionItem)) return false;

		boolean authentique = true;
		PermissionItem item = (PermissionItem)obj;

		String sessionPropertyKey = decodeString("");

		// This is read before any comparison, so this item's database object must have an accessor
		// with a session, and the other item's object is used on the next line, or equals throws.
		boolean sessionFlag = databaseObject
			.getAccessor()
			.getSession()
			.getBooleanProperty(sessionPropertyKey);

		if(item.databaseObject.getType() != databaseObject.getType()) return false;

		String owner = databaseObject.getOwner();
		String itemOwner = item.databaseObject.getOwner();
		// A null owner counts as blank, so two ownerless objects match; owners compare
		// case-sensitively, while names ignore case.
		if(owner == null) owner = "";
		if(itemOwner == null) itemOwner = "";

		if(!item.databaseObject.getName().equalsIgnoreCase(databaseObject.getName())) return false;
		if(!itemOwner.equals(owner)) return false;

		//===================================
		// DATABASE OBJECT PROPERTY COMPARE
		//===================================
		if(sessionFlag && (databaseObject.getType() == 2)){
			// Only for type 2 objects with the session flag set, a further property must match
			// ignoring case, with null counting as blank.
			String prop1 = (String)item.databaseObject.getProperty(decodeString(""));
			String prop2 = (String)databaseObject.getProperty(decodeString(""));
			if(prop2==null) prop2 = "";
			if(prop1==null) prop1 = "";
			if(!prop2.equalsIgnoreCase(prop1)) return false;
		}

		//===============
		// LABEL COMPARE
		//===============
		if(!label.equalsIgnoreCase(item.label)) return false;

		//================
		// FLAG COMPARISON
		//================
		if(enabled != item.enabled) return false;

		//============
		// VALUE COMPARE
		//============
		if(!value.equalsIgnoreCase(item.value)) return false;

		//===============
		// COMMENT COMPARE
		//===============
		if(!comment.equalsIgnoreCase(item.comment)) return false;

		//==============
		// VALUES COMPARE
		//==============
		if(!joinValues().equalsIgnoreCase(item.joinValues())) return false;

		// Reaching here means every check passed; the flag is never set to false.
		return authentique;
	}


	//=======================================================================================
	// Join Values
	// Joins the "values" vector into one string.
	// Uses the size of the vector at the last join to return the cached result
	//=======================================================================================
	public String joinValues(){

		int size = values.size();

		// An empty vector returns blank without touching the cache.
		if(size == 0) return "";
		// A hit depends only on the count: the elements are not looked at, so the text from the
		// last join is returned whenever the size matches.
		if(size == cachedSize) return cachedValue;

		String joinedValue = "";
		int counter = 0;

		while(!(counter >=  values.size()))  {
			// Each element goes through string concatenation, so a null element adds the text
			// "null".
			joinedValue += "" + values.elementAt(counter);

			counter++;
		}

		cachedSize = values.size();

		if(!("").equals(joinedValue)){
			// The first character of the concatenated text is dropped.
			joinedValue = joinedValue.substring(1);
			joinedValue = "" + joinedValue + "";
		}

		cachedValue = joinedValue;
		return  cachedValue;

	}

	//=========================================================================
	// Copies the item; the database object is shared and the values vector
	// is cloned.
	//=========================================================================
	public PermissionItem copy(){

		PermissionItem item = new PermissionItem();

		item.databaseObject = this.databaseObject;
		item.label = this.label;
		item.comment = this.comment;
		item.value = this.value;
		item.modified = this.modified;
		item.enabled = this.enabled;
		item.kind = this.kind;
		item.containerType = this.containerType;

		// Vector.clone copies the vector but not its elements, so the element objects stay shared;
		// the join cache is not copied, and the copy rebuilds it on first use.
		item.values = (Vector)this.values.clone();
		item.position = position;

		return item;
	}
	
	// XOR-decodes a string constant.
	private static String decodeString(String v) {
		// XORs each character with one of five keys chosen by its index modulo 5; the length is
		// unchanged.
		char k[] = v.toCharArray();
		int c = k.length;
		int i = 0;
		while (i < c){
			int key;
			switch(i % 5){
				case 0: key = 38; break;
				case 1: key = 80; break;
				case 2: key = 78; break;
				case 3: key = 14; break;
				default: key = 19; break;
			}
			k[i] = (char)(k[i] ^ key);
			i++;
		}
		return new String(k);
		
		}



}
