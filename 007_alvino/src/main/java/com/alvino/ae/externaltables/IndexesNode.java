/*
 * Lists the indexes of an external table as explorer leaves by querying sysindexes with the
 * table's id on each call. The reload flag is not used, so the list always comes straight from the
 * catalog.
 */
package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The indexes folder of an external table in the explorer, one child an index of the catalog (sysindexes).
 */
public class IndexesNode extends ColumnsNode
{
	public IndexesNode(DatabaseAccessor accessor, String name, ExternalTable table)
	{
		super(accessor, name, table);
	}

	public StudioNode[] getChildren(boolean reload)
	{
		List nodes = new ArrayList();
		try
		{
			PreparedStatement statement = accessor.getConnection().prepareStatement("SELECT idxname FROM sysindexes WHERE tabid = ? ORDER BY idxname");
			try
			{
				statement.setInt(1, table.resolveObjectId(true));
				ResultSet rs = statement.executeQuery();
				while (rs.next())
				{
					// Each index becomes a leaf ColumnsNode named by the trimmed index name, with
					// no table.
					nodes.add(new ColumnsNode(accessor, rs.getString(1).trim(), null));
				}
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException ex)
		{
			// A failed query is logged and yields the indexes read before it, possibly none.
			Logger.getLogger(IndexesNode.class).error(ex);
		}
		return (StudioNode[]) nodes.toArray(new StudioNode[nodes.size()]);
	}
}
