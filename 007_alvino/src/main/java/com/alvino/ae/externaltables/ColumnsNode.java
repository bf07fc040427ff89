/*
 * Serves explorer nodes for an external table. With a table it is a folder whose children come
 * from the table's definition. Without one it is a leaf that shows only its name, and each column
 * child and each IndexesNode child is made that way.
 */
package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * The columns folder of an external table in the explorer; without a table it is one column of the folder.
 */
public class ColumnsNode extends AbstractStudioNode
{
	protected final DatabaseAccessor accessor;
	protected final String name;
	protected final ExternalTable table;

	public ColumnsNode(DatabaseAccessor accessor, String name, ExternalTable table)
	{
		this.accessor = accessor;
		this.name = name;
		this.table = table;
	}

	public static String getColumnsName()
	{
		return "";
	}

	public static String getIndexesName()
	{
		return "";
	}

	public String getSpecification()
	{
		return name;
	}

	public String getCaption()
	{
		return name;
	}

	public boolean allowsChildren()
	{
		return table != null;
	}

	public StudioNode[] getChildren(boolean reload)
	{
		if (table == null)
		{
			return new StudioNode[0];
		}
		if (reload)
		{
			// A reload reads the definition from the catalog again before the columns are listed;
			// otherwise the definition's cached columns are used.
			table.getDefinition().reload();
		}
		ColumnDefinition[] columns = table.getDefinition().getColumns();
		StudioNode[] nodes = new StudioNode[columns.length];
		for (int i = 0; i < columns.length; i++)
		{
			// Each child is a leaf with no table, captioned by the column name, a space and the
			// type's definition text.
			nodes[i] = new ColumnsNode(accessor, columns[i].getName() + ' ' + columns[i].getType().getTypeDefinition(), null);
		}
		return nodes;
	}
}
