/*
 * Holds an index definition and writes the clause that follows CREATE. Uniqueness is kept in the
 * inherited type code rather than in a boolean: setUnique writes U or D and isUnique reads it
 * back. Column order and direction come from the TEColumn array, and the storage clause is
 * delegated to the StorageOptions object. The description flags decide whether owners and storage
 * appear.
 */
package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;

import java.util.HashMap;


/**
 * An index of an Informix table; its type is that of sysindexes (U unique,
 * D duplicates allowed).
 */
public class IfxIndex extends IfxTableObject implements TEIndex
{
	private TEColumn[] columnList;

	private DatabaseObject table;

	private boolean enabled = true;

	private boolean clustered;

	/**
	 * A value of 0 or less writes no FILLFACTOR clause.
	 */
	private int fillFactor;

	private int id;

	private StorageOptions storageOptions;

	private HashMap properties;

	public IfxIndex(String name, String owner, TEColumn[] columns, DatabaseObject table)
	{
		this(name, owner, columns, table, true);
	}

	public IfxIndex(String name, String owner, TEColumn[] columns, DatabaseObject table, boolean enabled)
	{
		// A new index allows duplicates until setUnique(true) is called.
		this.type = "D";
		this.name = name;
		this.owner = owner;
		this.columnList = columns;
		this.table = table;
		this.enabled = enabled;
	}

	/**
	 * The index as it follows CREATE: "[UNIQUE] [CLUSTER] INDEX name ON
	 * table (columns)", its fill factor and its storage; the flag
	 * OPTION_OMIT_OWNER leaves the owner out of the names.
	 */
	public String getSQLDescription(int descriptionFlags)
	{
		// This one flag drops both the index owner and the table owner.
		boolean withOwner = (descriptionFlags & OPTION_OMIT_OWNER) == 0;
		StringBuffer sql = new StringBuffer();
		if (isUnique())
		{
			sql.append("UNIQUE ");
		}
		if (clustered)
		{
			sql.append("CLUSTER ");
		}
		sql.append("INDEX ");
		// Owners are put in double quotes, names are not. Example: unique index ix1 owned by
		// informix on informix.orders over a and b, b descending, fill factor 90, gives UNIQUE
		// INDEX "informix".ix1 ON "informix".orders (a, b DESC) FILLFACTOR 90.
		if (withOwner && owner != null && owner.length() > 0)
		{
			sql.append('"').append(owner).append("\".");
		}
		sql.append(name).append(" ON ");
		if (withOwner && table.getOwner() != null && table.getOwner().length() > 0)
		{
			sql.append('"').append(table.getOwner()).append("\".");
		}
		sql.append(table.getName()).append(" (");
		for (int i = 0; columnList != null && i < columnList.length; i++)
		{
			sql.append(i > 0 ? ", " : "").append(columnList[i].getName());
			// Direction comes from each column's isAscending flag.
			if (!columnList[i].isAscending())
			{
				sql.append(" DESC");
			}
		}
		sql.append(')');
		if (fillFactor > 0)
		{
			sql.append(" FILLFACTOR ").append(fillFactor);
		}
		// The same flags are passed on to the storage options; an empty storage string adds
		// nothing, not even a space.
		if (storageOptions != null && (descriptionFlags & OPTION_OMIT_IDX_FRAG) == 0)
		{
			String storage = storageOptions.getSQLDescription(descriptionFlags);
			if (storage.length() > 0)
			{
				sql.append(' ').append(storage);
			}
		}
		return sql.toString();
	}

	public DatabaseObject toDatabaseObject(DatabaseObject outerContext) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(name);
	}

	public int getID()
	{
		return id;
	}

	public void setUnique(boolean unique)
	{
		// Overwrites whatever type was there; isUnique accepts U in either case.
		type = unique ? "U" : "D";
	}

	public boolean isUnique()
	{
		return "U".equalsIgnoreCase(type);
	}

	public void setClustered(boolean clustered)
	{
		this.clustered = clustered;
	}

	public boolean isClustered()
	{
		return clustered;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public TEColumn[] getColumnList()
	{
		return columnList;
	}

	public void setColumnList(TEColumn[] columns)
	{
		this.columnList = columns;
	}

	public int getFillFactor()
	{
		return fillFactor;
	}

	public void setFillFactor(int fillFactor)
	{
		this.fillFactor = fillFactor;
	}

	public void setStorageOptions(StorageOptions storageOptions)
	{
		this.storageOptions = storageOptions;
	}

	public StorageOptions getStorageOptions()
	{
		return storageOptions;
	}

	public DatabaseObject getTable()
	{
		return table;
	}

	public TEIndex getClone()
	{
		IfxIndex copy = (IfxIndex) clone();
		// The column array and table stay shared with the original; storage and properties are
		// copied again.
		copy.storageOptions = storageOptions != null ? storageOptions.getClone() : null;
		copy.properties = properties != null ? (HashMap) properties.clone() : null;
		return copy;
	}

	public void setProperty(Object key, Object value)
	{
		if (properties == null)
		{
			properties = new HashMap();
		}
		properties.put(key, value);
	}

	public Object getProperty(Object key)
	{
		return properties != null ? properties.get(key) : null;
	}

	public String toString()
	{
		return name;
	}
}
