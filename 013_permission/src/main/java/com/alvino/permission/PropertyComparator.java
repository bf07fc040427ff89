/*
 * Orders permission items for the table by one column, compared as text or as numbers, and
 * reverses the result for descending order. Column 0 uses the object name, 1 the label, 2 the
 * comment, 4 the joined values, -11 a kind-based prefix plus the position, and any other column
 * the value. Objects that are not both PermissionItems compare by their toString.
 */
package com.alvino.permission;

import java.util.Comparator;

/**
 * Property table comparator.
 *
 * Sorter for the permission item table.
 *
 */

class PropertyComparator implements Comparator{

	boolean numeric = false;
	boolean ascending = true;
	int column = 0;

	public PropertyComparator(int _column, boolean _numeric, boolean _ascending){
		numeric = _numeric;
		ascending = _ascending;
		column = _column;
	}

	/**
	 * This constructor leaves ascending at its default, true.
	 */
	public PropertyComparator(int _column, boolean _numeric){
		numeric = _numeric;
		column = _column;
	}

	/**
	 * Compare method compares the properties of both columns and
	 * produces the correct result depending on the sort direction.
	 */

	public int compare(Object o1, Object o2){
		if(o1 == null){
			if(o2 == null) return 0;
		}

		int result = 0;

		PermissionItem o1Entry = null;
		PermissionItem o2Entry = null;

		if( (o1 instanceof PermissionItem) && (o2 instanceof PermissionItem) ){
			o1Entry = (PermissionItem)o1;
			o2Entry = (PermissionItem)o2;
		} else {
			// Mixed or non-item objects compare as text and still follow the sort direction.
			result = o1.toString().compareTo(o2.toString());
			if(!ascending) result *= -1;

			return result;
		}


		if(column == 0){
			//==========
			// CAPTION
			//==========
			o1 = o1Entry.databaseObject.getName();
			o2 = o2Entry.databaseObject.getName();
		}
		//========
		// LABEL
		//========
		else if(column == 1){
			o1 = o1Entry.label;
			o2 = o2Entry.label;
		}
		//=============
		// DESCRIPTION
		//=============
		else if(column == 2){
			o1 = o1Entry.comment;
			o2 = o2Entry.comment;
		}
		//========
		// VALUES
		//========
		else if(column == 4){
			o1 = o1Entry.joinValues();
			o2 = o2Entry.joinValues();
		}
		// sort key prefix followed by the position
		else if(column == -11){
			// The position is appended as text, so when the prefixes are equal a text comparison
			// puts 10 before 9.
			o1 = describeSortKey(o1Entry) + o1Entry.position;
			o2 = describeSortKey(o2Entry) + o2Entry.position;
		}
		else {
			o1 = o1Entry.value;
			o2 = o2Entry.value;
		}

		if(!numeric){
			result = o1.toString().compareTo(o2.toString());
		}else{
			try{
				// If either value fails to parse, the catch falls back to a text comparison, so
				// "abc" against "2" still gets an order.
				double d1 = Double.parseDouble(o1.toString());
				double d2 = Double.parseDouble(o2.toString());

				if(d1 > d2) result = 1;
				if(d1 == d2) result = 0;
				if(d1 < d2) result = -1;

			}catch(Exception e){
				result = o1.toString().compareTo(o2.toString());
			}
		}

		// Negating flips the order; for example, a text result of -1 becomes 1 when descending.
		if(!ascending) result *= -1;
		return result;
	}
	
		private String  describeSortKey(PermissionItem entry) { 
		
		// Types 5 and 6 are checked first; for them the kinds ALL, ROOT and GROUP return before
		// the type-specific branches below, and other kinds fall through.
		if(entry.databaseObject.getType() == 5 || entry.databaseObject.getType() == 6) {
			
			if(PermissionItem.KIND_ALL == entry.kind)
				return "" ;
			else if(PermissionItem.KIND_ROOT == entry.kind)
				return "" ;
			else if(PermissionItem.KIND_GROUP == entry.kind)
				return "" ;
		}
		
		if(PermissionItem.KIND_ALL == entry.kind) {
		
		 if(entry.databaseObject.getType() == 2)
				return "";
			 else  if(entry.databaseObject.getType() == 1)
				return "";
			 else  if(entry.databaseObject.getType() == 12)
				return "";
			 else  if(entry.databaseObject.getType() == 4)
				return "";
		}
		
		if(PermissionItem.KIND_ROOT == entry.kind) {
						
			if(entry.databaseObject.getType() == 1)
				return decodeString("");
			else if(entry.databaseObject.getType() == 12)
				return decodeString("");
			else if(entry.databaseObject.getType() == 4)
				return decodeString("");
				
			}
		
		if(PermissionItem.KIND_GROUP == entry.kind) {
					
			if(entry.databaseObject.getType() == 1)
				return decodeString("");
			else if(entry.databaseObject.getType() == 12)
				return decodeString("");
		
		}
		
		if(PermissionItem.KIND_OTHER == entry.kind) 
		return "";
		
		// Any kind and type not matched above gets this final default.
		return "";
	}
	
		public boolean equals(Object rhs){
			// Every PropertyComparator counts as equal, whatever its column or direction.
			if(rhs instanceof PropertyComparator)return true;
			return false;
			}
			
	// XOR-decodes a string constant.
	private static String decodeString(String v){
		// XORs each character with one of five keys chosen by its index modulo 5; the length is
		// unchanged.
		final char k[] = v.toCharArray();
		final int n = k.length;
		int a = 0;
		while (a < n){
			int key;
			switch(a % 5){
				case 0: key = 106; break;
				case 1: key = 70; break;
				case 2: key = 84; break;
				case 3: key = 23; break;
				default: key = 125; break;
			}
			k[a] = (char)(k[a] ^ key);
			a++;
		}
		return new String(k);
	}

}
