package com.alvino.ifxstudio.informix.tableeditor.fragmentation;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;

import java.util.HashMap;

/**
 * Where a table, an index or a large object column is stored: its
 * fragments and their strategy (the type), as sysfragments tells them:
 * R round robin, E expression, I or T in one dbspace; W stands for the
 * storage the server chooses, which is written as nothing.
 */
public class IfxFragmentation implements StorageOptions, Cloneable
{
	private Object owner;

	private StorageOptionFragment[] fragments;

	private String type;

	private String name;

	private String ownerName;

	private int status = STATUS_NEW;

	private HashMap properties;

	/**
	 * @param owner the table, index or column stored
	 */
	public IfxFragmentation(Object owner, StorageOptionFragment[] fragments, String type)
	{
		this.owner = owner;
		this.fragments = fragments;
		this.type = type;
	}

	public StorageOptionFragment[] getStorageOptionFragments()
	{
		return fragments;
	}

	public void setStorageOptionFragments(StorageOptionFragment[] fragments)
	{
		this.fragments = fragments;
	}

	public void setProperty(String propertyName, Object propertyValue)
	{
		if (properties == null)
		{
			properties = new HashMap();
		}
		properties.put(propertyName, propertyValue);
	}

	public Object getProperty(String propertyName)
	{
		return properties != null ? properties.get(propertyName) : null;
	}

	public StorageOptions getClone()
	{
		try
		{
			IfxFragmentation copy = (IfxFragmentation) clone();
			copy.fragments = new StorageOptionFragment[fragments.length];
			for (int i = 0; i < fragments.length; i++)
			{
				copy.fragments[i] = fragments[i].getClone();
			}
			copy.properties = properties != null ? (HashMap) properties.clone() : null;
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.getMessage());
		}
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getOwner()
	{
		return ownerName;
	}

	public void setOwner(String owner)
	{
		this.ownerName = owner;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * The storage clause: "IN dbspace", "FRAGMENT BY ROUND ROBIN IN a, b" or
	 * "FRAGMENT BY EXPRESSION expr IN a, ..., REMAINDER IN b", with the
	 * partitions named where they are; empty where the server chooses.
	 */
	public String getSQLDescription(int descriptionFlags)
	{
		if (fragments == null || fragments.length == 0 || "W".equals(type))
		{
			return "";
		}
		boolean expression = "E".equals(type);
		for (int i = 0; i < fragments.length && !expression; i++)
		{
			expression = fragments[i].isRemainder()
					|| (fragments[i].getExpression() != null && fragments[i].getExpression().trim().length() > 0);
		}
		if (fragments.length == 1 && !expression && fragments[0].getPartition() == null)
		{
			return "IN " + fragments[0].getLocation();
		}
		StringBuffer sql = new StringBuffer(expression ? "FRAGMENT BY EXPRESSION " : "FRAGMENT BY ROUND ROBIN ");
		for (int i = 0; i < fragments.length; i++)
		{
			StorageOptionFragment fragment = fragments[i];
			sql.append(i > 0 ? ", " : "");
			if (fragment.getPartition() != null)
			{
				sql.append("PARTITION ").append(fragment.getPartition()).append(' ');
			}
			if (expression)
			{
				sql.append(fragment.isRemainder() ? "REMAINDER" : fragment.getExpression()).append(' ');
			}
			sql.append("IN ").append(fragment.getLocation());
		}
		return sql.toString();
	}

	public DatabaseObject toDatabaseObject(DatabaseObject outerContext) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(type);
	}

	public String toString()
	{
		return getSQLDescription(0);
	}
}
