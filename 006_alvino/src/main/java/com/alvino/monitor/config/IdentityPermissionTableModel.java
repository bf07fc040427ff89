package com.alvino.monitor.config;

import com.alvino.sentinel.identities.IdentityRecord;
import com.alvino.sentinel.identities.Permissions;

import javax.swing.table.AbstractTableModel;

/**
 * The permissions of one registration entry in IdentityTablePanel: one row a permission, its
 * name and whether it is granted, which can be changed.
 */
class IdentityPermissionTableModel extends AbstractTableModel
{
	private final Permissions permissions;
	private String[] names;

	IdentityPermissionTableModel(IdentityTablePanel owner, IdentityRecord record)
	{
		this.permissions = record.getPermissions();
		this.names = permissions.getNames();
	}

	/** Reads the entry's permissions again. */
	public void reload()
	{
		names = permissions.getNames();
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return names.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		return "";
	}

	public Class getColumnClass(int column)
	{
		return column == 1 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}

	public Object getValueAt(int row, int column)
	{
		if (column == 0)
			return names[row];
		return Boolean.valueOf(permissions.hasPermission(names[row]));
	}

	public void setValueAt(Object value, int row, int column)
	{
		permissions.setPermission(names[row], ((Boolean)value).booleanValue());
		fireTableCellUpdated(row, column);
	}
}
