/*
 * Adds external tables to the explorer. matchNode picks table folders that have an accessor, and
 * overrideChildren appends to the folder's own children a node for each systables row whose
 * tabtype is E, read over the folder's connection. The query runs on every call, so the list
 * follows the catalog as it stands.
 */
package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Puts the external tables of a database (systables.tabtype E) into the explorer's folder of its tables, one
 * {@link ExternalTable} node each.
 */
public class ExternalTableExtension implements ExplorerExtension
{
	public String getDescription()
	{
		return "";
	}

	public boolean matchExplorer(StudioExplorer explorer)
	{
		return true;
	}

	public boolean matchNode(StudioNode node)
	{
		return node instanceof DatabaseObject && ((DatabaseObject) node).getType() == DatabaseObject.FOLDER_TABLE
			&& ((DatabaseObject) node).getAccessor() != null;
	}

	public StudioNode overrideNode(StudioNode node)
	{
		return node;
	}

	public StudioNode[] overrideChildren(StudioNode parentNode, StudioNode[] children)
	{
		// The cast relies on matchNode having accepted the node; a null children array yields only
		// the external tables.
		DatabaseObject folder = (DatabaseObject) parentNode;
		List list = new ArrayList();
		if (children != null)
		{
			list.addAll(Arrays.asList(children));
		}
		try
		{
			PreparedStatement statement = folder.getAccessor().getConnection().prepareStatement("SELECT owner, tabname, tabid FROM systables WHERE tabtype = ? ORDER BY tabname");
			try
			{
				statement.setString(1, "E");
				ResultSet rs = statement.executeQuery();
				while (rs.next())
				{
					// Catalog names are trimmed of their padding, and the node gets the table
					// name, the owner and the tabid in that order.
					list.add(new ExternalTable(folder.getAccessor(), rs.getString(2).trim(), rs.getString(1).trim(), rs.getInt(3)));
				}
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException ex)
		{
			// On a failure the error is logged and whatever was gathered before it is still
			// returned.
			Logger.getLogger(ExternalTableExtension.class).error(ex);
		}
		return (StudioNode[]) list.toArray(new StudioNode[list.size()]);
	}
}
