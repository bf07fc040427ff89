/*
 * Represents one table constraint and renders its CREATE or ALTER clause from its type code. Its
 * columns come from setColumnList or, when none were set, from the backing index. A foreign key
 * takes its target table and columns from the referenced constraint, and the delete rule decides
 * ON DELETE CASCADE. A property map, created on first use, carries extra values that getClone
 * copies.
 */
package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;

import java.util.HashMap;


/**
 * A constraint of an Informix table: its type is that of sysconstraints
 * (P primary key, U unique, R referential, C check, N not null). A key's
 * columns are those of its index.
 */
public class IfxConstraint extends IfxTableObject implements TEConstraint
{
	private DatabaseObject table;

	/**
	 * Passed in at construction and only read back through getId.
	 */
	private int id;

	private TEIndex index;

	private TEColumn[] columnList;

	private String expression;

	private TEConstraint refConstraint;

	private String deleteRule;

	private boolean enabled = true;

	/**
	 * Null until the first setProperty; getProperty treats null as having no value.
	 */
	private HashMap properties;

	public IfxConstraint(String name, String owner, String type, DatabaseObject table, int id)
	{
		this.name = name;
		this.owner = owner;
		this.type = type;
		this.table = table;
		this.id = id;
	}

	private static String columnNames(TEColumn[] columns)
	{
		StringBuffer names = new StringBuffer();
		// A null array yields an empty string; names are joined by ", ", so {a, b} gives "a, b".
		for (int i = 0; columns != null && i < columns.length; i++)
		{
			names.append(i > 0 ? ", " : "").append(columns[i].getName());
		}
		return names.toString();
	}

	/**
	 * The constraint as it stands in a CREATE or ALTER TABLE statement; the
	 * flag OPTION_OMIT_CSTR_NAMES leaves its name out.
	 */
	public String getSQLDescription(int descriptionFlags)
	{
		StringBuffer sql = new StringBuffer();
		// Example: type R over (cust_id), a referenced constraint on table customer over (id),
		// delete rule C and name fk1 give "FOREIGN KEY (cust_id) REFERENCES customer (id) ON
		// DELETE CASCADE CONSTRAINT fk1".
		if ("P".equals(type))
		{
			sql.append("PRIMARY KEY (").append(columnNames(getColumnList())).append(')');
		}
		else if ("U".equals(type))
		{
			sql.append("UNIQUE (").append(columnNames(getColumnList())).append(')');
		}
		else if ("R".equals(type))
		{
			sql.append("FOREIGN KEY (").append(columnNames(getColumnList())).append(')');
			// Without a referenced constraint only the FOREIGN KEY column part is written.
			if (refConstraint != null)
			{
				sql.append(" REFERENCES ").append(refConstraint.getTable().getName()).append(" (")
						.append(columnNames(refConstraint.getColumnList())).append(')');
			}
			if (getDeleteCascade())
			{
				sql.append(" ON DELETE CASCADE");
			}
		}
		else if ("C".equals(type))
		{
			// The check expression is put between the parentheses exactly as stored.
			sql.append("CHECK (").append(expression).append(')');
		}
		// The name follows the clause; a null or empty name is left out even when the flag is not
		// set.
		if ((descriptionFlags & OPTION_OMIT_CSTR_NAMES) == 0 && name != null && name.length() > 0)
		{
			sql.append(" CONSTRAINT ").append(name);
		}
		return sql.toString();
	}

	public DatabaseObject toDatabaseObject(DatabaseObject outerContext) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(name);
	}

	public TEColumn[] getColumnList()
	{
		// A list set on the constraint takes precedence; a key without one reads its index's list
		// on each call, so later changes to the index's columns show here.
		if (columnList == null && index != null)
		{
			return index.getColumnList();
		}
		return columnList;
	}

	public void setColumnList(TEColumn[] columns)
	{
		this.columnList = columns;
	}

	public TEIndex getIndex()
	{
		return index;
	}

	public void setIndex(TEIndex index)
	{
		this.index = index;
	}

	public String getExpression()
	{
		return expression;
	}

	public void setExpression(String expression)
	{
		this.expression = expression;
	}

	public DatabaseObject getTable()
	{
		return table;
	}

	public TEConstraint getClone()
	{
		IfxConstraint copy = (IfxConstraint) clone();
		// Only the property map is copied again; the index, the column array and the referenced
		// constraint stay shared with the original.
		copy.properties = properties != null ? (HashMap) properties.clone() : null;
		return copy;
	}

	public int getId()
	{
		return id;
	}

	public TEConstraint getRefConstraint()
	{
		return refConstraint;
	}

	public void setRefConstraint(TEConstraint constraint)
	{
		this.refConstraint = constraint;
	}

	public String getConstraintTypeDescription()
	{
		if ("P".equals(type))
		{
			return "PRIMARY KEY";
		}
		if ("U".equals(type))
		{
			return "UNIQUE";
		}
		if ("R".equals(type))
		{
			return "FOREIGN KEY";
		}
		if ("C".equals(type))
		{
			return "CHECK";
		}
		if ("N".equals(type))
		{
			return "NOT NULL";
		}
		// An unknown type code is returned unchanged.
		return type;
	}

	/**
	 * Whether deleting a referenced row deletes the referencing rows
	 * (delete rule C of sysreferences).
	 */
	public boolean getDeleteCascade()
	{
		// The comparison ignores case; a null or any other rule gives false.
		return "C".equalsIgnoreCase(deleteRule);
	}

	public void setDeleteRule(String rule)
	{
		this.deleteRule = rule;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setProperty(String key, Object value)
	{
		if (properties == null)
		{
			properties = new HashMap();
		}
		properties.put(key, value);
	}

	public Object getProperty(String key)
	{
		return properties != null ? properties.get(key) : null;
	}

	public String toString()
	{
		return name;
	}
}
