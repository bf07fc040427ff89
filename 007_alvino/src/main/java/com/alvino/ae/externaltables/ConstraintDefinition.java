package com.alvino.ae.externaltables;

/**
 * A constraint of an external table: its name and its text (such as a NOT NULL column or a CHECK condition).
 */
public class ConstraintDefinition
{
	private final ExternalTable table;
	private String name;
	private String definition;

	public ConstraintDefinition(ExternalTable table, String name, String definition)
	{
		this.table = table;
		this.name = name;
		this.definition = definition;
	}

	public ExternalTable getTable()
	{
		return table;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDefinition()
	{
		return definition;
	}

	public void setDefinition(String definition)
	{
		this.definition = definition;
	}

	public ConstraintDefinition copy()
	{
		return new ConstraintDefinition(table, name, definition);
	}
}
