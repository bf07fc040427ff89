package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.api.tableeditor.DataType;

/**
 * A column of an external table: its name, its data type and whether it takes nulls.
 */
public class ColumnDefinition implements Cloneable
{
	private String name;
	private DataType type;
	private boolean nullable;

	public ColumnDefinition(String name, DataType type, boolean nullable)
	{
		this.name = name;
		this.type = type;
		this.nullable = nullable;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setType(DataType type)
	{
		this.type = type;
	}

	public void setNullable(boolean nullable)
	{
		this.nullable = nullable;
	}

	public DataType getType()
	{
		return type;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public Object clone()
	{
		return new ColumnDefinition(name, type, nullable);
	}

	/** The name of the type, without its length. */
	public static String typeName(DataType type)
	{
		return type == null ? "" : type.getGenericTypeName();
	}
}
