/*
 * Holds one column's editable definition and turns it into the column clause of table DDL. The
 * constructors record the name twice, as current and as original name, so isNameChanged can
 * compare the two later. The type, null and default setters go through definitionChanged, which
 * flags a changed definition only once the column's status is no longer STATUS_NEW. The key and
 * index flags feed isReferenced, and getClone copies the type and storage again so that edits on a
 * copy leave this column untouched.
 */
package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;


/**
 * A column of an Informix table as the table editor holds it. It remembers
 * the name it was read under, so that a rename and a changed definition
 * can be told apart when the ALTER statements are built.
 */
public class IfxColumn extends IfxTableObject implements TEColumn
{
	/**
	 * Name as constructed; it stays fixed while setName changes the inherited name, so
	 * isNameChanged and getOriginalColumnName can report a rename.
	 */
	private String originalName;

	private DataType columnType;

	private int physicalPosition;

	private DatabaseObject table;

	/**
	 * Columns start nullable; only the full constructor or setAllowNull makes getSQLDescription
	 * add NOT NULL.
	 */
	private boolean allowNull = true;

	private StorageOptions storageOptions;

	private String defaultValue;

	/**
	 * When true, the default is written verbatim, as for a function call, instead of being quoted
	 * as a literal.
	 */
	private boolean defaultValueFunction;

	/**
	 * Sort direction read by IfxIndex when it writes the column into an index column list; false
	 * adds DESC.
	 */
	private boolean ascending = true;

	private boolean primaryKey;

	private boolean foreignKey;

	private boolean indexColumn;

	/**
	 * Set only by definitionChanged and never cleared here, so once true it stays true for this
	 * object and for its clones.
	 */
	private boolean definitionChanged;

	public IfxColumn(String name, DataType columnType, int position, DatabaseObject table)
	{
		this.name = name;
		this.originalName = name;
		this.columnType = columnType;
		this.physicalPosition = position;
		this.table = table;
	}

	public IfxColumn(String name, DataType columnType, int position, DatabaseObject table, boolean allowNull,
			StorageOptions storageOptions, String defaultValue, boolean defaultValueFunction)
	{
		this(name, columnType, position, table);
		this.allowNull = allowNull;
		this.storageOptions = storageOptions;
		this.defaultValue = defaultValue;
		this.defaultValueFunction = defaultValueFunction;
	}

	/**
	 * Called by setColumnType, setAllowNull and setDefaultValue; a column still at STATUS_NEW
	 * records nothing.
	 */
	private void definitionChanged()
	{
		if (status != STATUS_NEW)
		{
			definitionChanged = true;
		}
	}

	/**
	 * The column as it stands in a CREATE or ALTER TABLE statement: name,
	 * type, default and NOT NULL.
	 */
	public String getSQLDescription(int descriptionFlags)
	{
		// The type text comes from columnType.getTypeDefinition(); storage options are not part of
		// this clause.
		StringBuffer sql = new StringBuffer(name).append(' ').append(columnType.getTypeDefinition());
		// A null or empty default writes no DEFAULT clause at all.
		if (defaultValue != null && defaultValue.length() > 0)
		{
			sql.append(" DEFAULT ");
			// Example: default "0" on a type that expects no quotes gives "DEFAULT 0"; default
			// "O'Neil" on a quoted type gives "DEFAULT 'O''Neil'", with the inner quote doubled as
			// SQL requires.
			if (defaultValueFunction || !columnType.isQuotesExpected())
			{
				sql.append(defaultValue);
			}
			else
			{
				sql.append('\'').append(defaultValue.replaceAll("'", "''")).append('\'');
			}
		}
		if (!allowNull)
		{
			sql.append(" NOT NULL");
		}
		return sql.toString();
	}

	/**
	 * Always throws, with the column name as the message.
	 */
	public DatabaseObject toDatabaseObject(DatabaseObject outerContext) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(name);
	}

	public DataType getColumnType()
	{
		return columnType;
	}

	public void setColumnType(DataType columnType)
	{
		this.columnType = columnType;
		definitionChanged();
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}

	public int getPhysicalPosition()
	{
		return physicalPosition;
	}

	public void setPhysicalPosition(int physicalPosition)
	{
		this.physicalPosition = physicalPosition;
	}

	public boolean isAllowNull()
	{
		return allowNull;
	}

	public void setAllowNull(boolean allowNull)
	{
		this.allowNull = allowNull;
		definitionChanged();
	}

	/**
	 * Whether a key or an index uses the column.
	 */
	public boolean isReferenced()
	{
		return primaryKey || foreignKey || indexColumn;
	}

	public boolean isPrimaryKey()
	{
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey)
	{
		this.primaryKey = primaryKey;
	}

	public boolean isForeignKey()
	{
		return foreignKey;
	}

	public void setForeignKey(boolean foreignKey)
	{
		this.foreignKey = foreignKey;
	}

	public void setIndexColumn(boolean indexColumn)
	{
		this.indexColumn = indexColumn;
	}

	public boolean isIndexColumn()
	{
		return indexColumn;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
		definitionChanged();
	}

	public boolean isDefaultValueFunction()
	{
		return defaultValueFunction;
	}

	public void setDefaultValueFunction(boolean defaultValueFunction)
	{
		this.defaultValueFunction = defaultValueFunction;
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

	/**
	 * clone() of DefaultMutableTreeNode gives a shallow copy with no parent or children; the type
	 * and storage are then duplicated so that changing them on the copy does not reach this
	 * column, while the table reference stays shared.
	 */
	public TEColumn getClone()
	{
		IfxColumn copy = (IfxColumn) clone();
		copy.columnType = columnType != null ? columnType.duplicate() : null;
		copy.storageOptions = storageOptions != null ? storageOptions.getClone() : null;
		return copy;
	}

	public boolean isNameChanged()
	{
		// A column constructed with a null name never counts as renamed; otherwise, for example,
		// original "cust" and current "customer" return true.
		return originalName != null && !originalName.equals(name);
	}

	public String getOriginalColumnName()
	{
		return originalName;
	}

	public boolean isDefinitionChanged()
	{
		return definitionChanged;
	}

	public String toString()
	{
		return name;
	}
}
