/*
 * Groups PermissionItem entries under a rule type and checks the count against the type: type -12
 * needs exactly 3 entries, -10 exactly 7, and any other type is never valid.
 */
package com.alvino.permission;

import java.util.Vector;

class PermissionRule
{

	int type;
	/** Vector of PermissionItem */
	Vector entries = new Vector( 7 );

	public boolean isValid()
	{
		if ( type == -12 && entries.size() == 3)
			return true;
		if (type == -10  && entries.size() == 7)
			return true;
		
		return false;
	}
	
	public PermissionItem toPermissionEntity()
	{
		// The result is a copy of the first entry with its label and kind then overridden, so
		// calling this on an empty rule throws.
		PermissionItem item = ((PermissionItem) entries.elementAt(0)).copy();
		item.label = _ts("");
		item.kind = type;
		
		return item;
	}
	
	// XOR-decodes an obfuscated literal
	private static String _ts( String s )
	{
		final char[] chars = s.toCharArray();
		final int len = chars.length;

		int i = 0;
		while (i < len)
		{
			chars[i] ^= (i % 5) == 0 ? 69
					: (i % 5) == 1 ? 99
					: (i % 5) == 2 ? 91
					: (i % 5) == 3 ? 47
					: 19;
			i++;
		}

		return new String(chars);
	}

}
