/*
 * A vector of identities backs a four-column table model. setIdentities replaces every row,
 * addIdentity appends one, and getIdentity serves both the caller and getValueAt.
 */
package com.alvino.monitor.config;

import com.alvino.sentinel.identities.Identity;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The identities of a Sentinel server in IdentityConfigPanel: one row an identity, with its
 * domain, user, server and host.
 */
class IdentityTableModel extends AbstractTableModel
{
	private final Vector identities = new Vector();

	public void setIdentities(Identity[] list)
	{
		identities.clear();
		// A null list leaves the table empty rather than failing.
		if (list != null)
			identities.addAll(Arrays.asList(list));
		fireTableDataChanged();
	}

	public Identity[] getIdentities()
	{
		return (Identity[])identities.toArray(new Identity[0]);
	}

	public void addIdentity(Identity identity)
	{
		identities.add(identity);
		// Only the new last row is announced; with three identities already held, the fourth is
		// inserted as row 3.
		fireTableRowsInserted(identities.size() - 1, identities.size() - 1);
	}

	public Identity getIdentity(int row)
	{
		return (Identity)identities.elementAt(row);
	}

	public void removeIdentity(Identity identity)
	{
		// Fires no table event; Vector.remove matches by equals and drops only the first match.
		identities.remove(identity);
	}

	public int getRowCount()
	{
		return identities.size();
	}

	public int getColumnCount()
	{
		return 4;
	}

	public String getColumnName(int column)
	{
		// Every column name is empty.
		return "";
	}

	public Object getValueAt(int row, int column)
	{
		Identity identity = getIdentity(row);
		switch (column)
		{
		case 0: return identity.getDomain();
		case 1: return identity.getUserName();
		case 2: return identity.getServerName();
		// Any column index other than 0 to 2 yields the host name.
		default: return identity.getHostName();
		}
	}
}
