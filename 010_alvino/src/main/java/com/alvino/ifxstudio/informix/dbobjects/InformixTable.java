package com.alvino.ifxstudio.informix.dbobjects;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.sql.SQLException;

/**
 * A table of an Informix database in the explorer; its id is its tabid.
 */
public class InformixTable extends BasicDatabaseObject
{
	public InformixTable(DatabaseAccessor accessor, String owner, String name, int id, int flags)
	{
		super(accessor, owner, name);
		this.id = id;
		this.flags = flags;
	}

	public int getType()
	{
		return TABLE;
	}

	public int getID()
	{
		return id;
	}

	public String getTypeDescription()
	{
		return "Table";
	}

	/**
	 * The statements that create the table, one a line.
	 */
	public String getSyntax(int syntaxType, int flags) throws SQLException
	{
		String[] statements = new IfxTableMetaData(this).getCreateSQL(flags);
		StringBuffer syntax = new StringBuffer();
		for (int i = 0; statements != null && i < statements.length; i++)
		{
			syntax.append(statements[i]).append(";\n");
		}
		return syntax.toString();
	}
}
