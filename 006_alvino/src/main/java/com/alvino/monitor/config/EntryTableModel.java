package com.alvino.monitor.config;

import com.alvino.sentinel.identities.CredentialEntry;
import com.alvino.sentinel.identities.IdentityRecord;
import com.alvino.sentinel.identities.ServerRegistration;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The registration entries of a Sentinel server in IdentityConfigPanel: one row an entry, with
 * its domain, its identifier and, in the last four columns, its first four permissions, granted
 * or not.
 */
class EntryTableModel extends AbstractTableModel
{
	private final Vector entries = new Vector();

	public void setEntries(IdentityRecord[] list)
	{
		entries.clear();
		if (list != null)
			entries.addAll(Arrays.asList(list));
		fireTableDataChanged();
	}

	public IdentityRecord[] getEntries()
	{
		return (IdentityRecord[])entries.toArray(new IdentityRecord[0]);
	}

	public IdentityRecord getEntry(int row)
	{
		return (IdentityRecord)entries.elementAt(row);
	}

	/** Whether no entry has the domain yet. */
	public boolean isAvailable(String domain)
	{
		for (int i = 0; i < entries.size(); i++)
			if (domain.equals(getEntry(i).getDomain()))
				return false;
		return true;
	}

	public CredentialEntry addEntry(String domain, String password)
	{
		CredentialEntry entry = new CredentialEntry(domain, password);
		entries.add(entry);
		fireTableRowsInserted(entries.size() - 1, entries.size() - 1);
		return entry;
	}

	public void removeEntry(IdentityRecord entry)
	{
		entries.remove(entry);
	}

	/** Whether the server's registration still has no domain and no password. */
	public boolean needsRegistration()
	{
		for (int i = 0; i < entries.size(); i++)
		{
			IdentityRecord entry = getEntry(i);
			if (entry instanceof ServerRegistration && isBlank(entry.getDomain()) && isBlank(entry.getPassword()))
				return true;
		}
		return false;
	}

	private static boolean isBlank(String value)
	{
		return value == null || value.length() == 0;
	}

	public int getRowCount()
	{
		return entries.size();
	}

	public int getColumnCount()
	{
		return 6;
	}

	public String getColumnName(int column)
	{
		return "";
	}

	public Object getValueAt(int row, int column)
	{
		IdentityRecord entry = getEntry(row);
		if (column == 0)
			return entry.getDomain();
		if (column == 1)
			return entry.getIdentifier();
		String[] names = entry.getPermissions().getNames();
		if (column - 2 >= names.length)
			return null;
		return Boolean.valueOf(entry.getPermissions().hasPermission(names[column - 2]));
	}
}
