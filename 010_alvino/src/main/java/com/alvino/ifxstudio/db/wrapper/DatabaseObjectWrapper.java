package com.alvino.ifxstudio.db.wrapper;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * This class is used to re-represent DatabaseObjects, delegating
 * to the wrapped object where one is given.
 * 
 *
 */
public class DatabaseObjectWrapper extends VCDatabaseObject
{
	DatabaseObject wrapped;
	int objectId = -1;
	
	public DatabaseObjectWrapper(DatabaseObject inner)
	{
		super(inner.getAccessor(), inner.getOwner(), inner.getName());
		
		if(inner instanceof VCDatabaseObject)
		{
			VCDatabaseObject vco = (VCDatabaseObject)inner;
		
			//inherit version control
			setVersionControlId(
					vco.getVersionControlId());
		}
			
		// we try to be transparent. So we keep reference to
		// the inner object, delegating all major operations.
		wrapped = inner;
	}

	public DatabaseObjectWrapper(DatabaseAccessor accessor, String owner, String name, int id) {
		super(accessor, owner, name);
		
		// All we do is save the id.
		objectId = id;
	}

	/**
	 * Gets a property, from the wrapped object if there is one.
	 */
	public Object getProperty(Object name)
	{
		if(wrapped == null)
			return super.getProperty(name);
		else
			return wrapped.getProperty(name);
	}

	/**
	 * Returns the object ID.
	 */
	public int getID()
	{
		return objectId;
	}
	
	/**
	 * Returns the DB Object Type.
	 */
	public int getType()
	{
		return (wrapped == null) ?
				// we report the object "type"
				1
				:
				// obtain object type
				wrapped.getType();
	}
	
	static String offuscate(String what)
	{
		char [] buf = what.toCharArray();
		char [] key ={']','\u001a', '\u0030', '\u0046', '%'};
		
		for(int i = 0; i<buf.length; i++)
		{
			int k = i % key.length;
			
			// xor with key
			buf[i] ^= key[k];
		}
		
		return new String(buf).intern();
	}
	
	private static String typeDescription = offuscate("");
	
	public String getTypeDescription()
	{
		return typeDescription;
	}

}
