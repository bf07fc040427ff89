/*
 * A database object named by a plain string. Equality and hashing depend only on that name, so two
 * instances with different captions but the same name are equal.
 */
package com.alvino.monitor.diff;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

public class NamedDatabaseObject 
extends BasicDatabaseObject {
	String name;

	public NamedDatabaseObject(DatabaseAccessor db, String caption, String name) {
		super(db, caption, name);
		this.name = name;
	}
	
	public String getName(){
		return name;
	}

	public int getType() {
		return 11;
	}

	public String getTypeDescription() {
		return null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass check makes instances of a subclass unequal to this class, even when the
		// names match.
		if (getClass() != obj.getClass())
			return false;
		NamedDatabaseObject other = (NamedDatabaseObject) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
	

}
