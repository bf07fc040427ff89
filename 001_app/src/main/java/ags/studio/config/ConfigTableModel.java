/*
 * Table model for one server's licence entries, one row each, with two columns: the entry's active
 * flag as a Boolean and its key. Entries keep insertion order and are added only when no equal
 * entry is present. getReminders turns the entries that are active and not deleted into reminders
 * found or created in the shared reminder library.
 */
package ags.studio.config;

import ags.studio.config.reminders.Reminder;
import ags.studio.config.reminders.ReminderLibrary;
import app.config.features.ServerNode;
import app.strings.ConnectionInfo;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The activation keys of one Sentinel server, a row each: whether the key is active, and the key.
 */
class ConfigTableModel extends AbstractTableModel
{
	final ServerNode server;

	Vector entries = new Vector();

	ConfigTableModel(ServerNode server)
	{
		this.server = server;
	}

	public int getRowCount()
	{
		return entries.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public Object getValueAt(int row, int column)
	{
		ConnectionInfo cri = getEntry(row);
		// Column 0 yields the active flag; any other column index yields the key.
		return column == 0 ? (Object) Boolean.valueOf(cri.isActive()) : cri.getKey();
	}

	ConnectionInfo getEntry(int row)
	{
		return (ConnectionInfo) entries.get(row);
	}

	int indexOfEntry(ConnectionInfo cri)
	{
		return entries.indexOf(cri);
	}

	void addEntry(ConnectionInfo cri)
	{
		// The change event fires even when an equal entry was already present and nothing was
		// added.
		if (!entries.contains(cri)) entries.add(cri);
		fireTableDataChanged();
	}

	void removeEntry(ConnectionInfo cri)
	{
		entries.remove(cri);
	}

	/** The reminders of the active keys. */
	Reminder[] getReminders()
	{
		Vector reminders = new Vector();
		for (int i = 0; i < entries.size(); i++)
		{
			ConnectionInfo cri = getEntry(i);
			if (cri.isActive() && !cri.isDeleted()) reminders.add(ReminderLibrary.findOrCreateReminder(cri));
		}
		return (Reminder[]) reminders.toArray(new Reminder[0]);
	}
}
