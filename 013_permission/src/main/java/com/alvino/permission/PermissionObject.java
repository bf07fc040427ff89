/*
 * Database object for a permission entry, carrying a numeric type code alongside the id, name and
 * accessor passed to BasicDatabaseObject. The type selects both the icon and the type description.
 * Codes 1, 2, 4 and 12 each have their own icon, and any other code gets no icon and the default
 * description. All four icons are loaded for each instance when it is created.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;

public class PermissionObject extends BasicDatabaseObject {

	int type;

	Icon typeTwoIcon = IconLoader.getIcon(_ts(""));
	Icon typeOneIcon = IconLoader.getIcon(_ts(""));
	Icon typeFourIcon = IconLoader.getIcon(_ts(""));
	Icon typeTwelveIcon = IconLoader.getIcon(_ts(""));

	public PermissionObject(int type, int id, String name, String datatbase, DatabaseAccessor accessor) {
		super(accessor, datatbase, name);
		this.type = type;
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public String getDatabase() {
		// The database comes from the accessor, not from the database argument given to the
		// constructor.
		return accessor.getDatabase();
	}

	public int getType() {
		return type;
	}

	public Icon getIcon(int state) {
		switch (type) {
		case 1:
			return typeOneIcon;
		case 2:
			return typeTwoIcon;
		case 4:
			return typeFourIcon;
		case 12:
			return typeTwelveIcon;
		default:
			return null;
		}
	}

	public Icon getDefaultIcon() {
		return getIcon(0);
	}

	public String getTypeDescription() {
		switch (type) {
		case 1:
			return _ts("");
		case 2:
			return _ts("");
		case 4:
			return _ts("");
		case 12:
			return _ts("");
		default:
			return _ts("");
		}
	}
	
	// XOR-decodes an obfuscated literal
	private static String _ts( String s )
	{
		final char[] chars = s.toCharArray();
		final int len = chars.length;

		int i = 0;
		while (i < len)
		{
			chars[i] ^= (i % 5) == 0 ? 20
					: (i % 5) == 1 ? 24
					: (i % 5) == 2 ? 9
					: (i % 5) == 3 ? 115
					: 99;
			i++;
		}

		return new String(chars);
	}

}
