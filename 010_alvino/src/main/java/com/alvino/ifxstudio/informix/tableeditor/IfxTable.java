package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;

/**
 * A copy of a table object that the bulk metadata reader holds and fills,
 * apart from the object of the explorer.
 */
public class IfxTable extends InformixTable
{
	public IfxTable(DatabaseObject table)
	{
		super(table.getAccessor(), table.getOwner(), table.getName(), table.getID(), table.getFlags());
	}
}
