package com.alvino.monitor;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The pages a {@link MonitorEditDialog} edits, a row a page: its check box, server, name, the
 * page itself, title, start and end of its range, its group and the object chosen for it.
 */
class MonitorTableModel extends AbstractTableModel {

	static final int CHECK = 0;
	static final int SERVER = 1;
	static final int NAME = 2;
	static final int PAGE = 3;
	static final int TITLE = 4;
	static final int START = 5;
	static final int END = 6;
	static final int GROUP = 7;
	static final int SELECTION = 8;

	private final MonitorEditDialog owner;

	private final Vector rows = new Vector();

	MonitorTableModel(MonitorEditDialog owner) {
		this.owner = owner;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return MonitorEditDialog.getRowKeys().length;
	}

	public String getColumnName(int column) {
		return MonitorEditDialog.getRowKeys()[column];
	}

	public Class getColumnClass(int column) {
		return column == CHECK ? Boolean.class : Object.class;
	}

	public boolean isCellEditable(int row, int column) {
		return column == CHECK || column == PAGE;
	}

	public Object getValueAt(int row, int column) {
		return ((Object[]) rows.get(row))[column];
	}

	Object valueAt(int row, int column) {
		return getValueAt(row, column);
	}

	public void setValueAt(Object value, int row, int column) {
		Object[] values = (Object[]) rows.get(row);
		if (column == PAGE && value instanceof MonitorEntry) {
			if (!MonitorEditDialog.accessSaveRow(owner, value, (String) values[NAME]))
				return;
			MonitorEntry entry = (MonitorEntry) value;
			entry.setGroup((String) values[GROUP]);
			rows.set(row, toRow(entry));
		} else if (column == PAGE) {
			((MonitorEntry) values[PAGE]).name = (String) value;
			values[NAME] = value;
		} else {
			values[column] = value;
			MonitorEntry entry = (MonitorEntry) values[PAGE];
			if (column == CHECK)
				entry.selected = Boolean.TRUE.equals(value);
			else if (column == GROUP)
				entry.setGroup((String) value);
		}
		fireTableRowsUpdated(row, row);
	}

	private static Object[] toRow(MonitorEntry entry) {
		return new Object[] { Boolean.valueOf(entry.selected), entry.server, entry.name, entry, entry.title, entry.start,
				entry.end, entry.getGroup(), entry.selection };
	}

	void clear() {
		rows.clear();
		fireTableDataChanged();
	}

	/** Lists the page under the group. */
	void addEntry(MonitorEntry entry, String group) {
		entry.setGroup(group);
		rows.add(toRow(entry));
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/** Lists the page under a new group. */
	void addRow(MonitorEntry entry) {
		addEntry(entry, MonitorEditDialog.accessNextId(owner));
	}

	/** Lists a copy of the page for each name, with the preset and the object chosen. */
	void addEntries(String[] names, MonitorEntry page, int preset, String selection) {
		for (int i = 0; names != null && i < names.length; i++) {
			MonitorEntry entry = page.copy();
			entry.name = names[i];
			entry.setPreset(preset);
			entry.selection = selection;
			addRow(entry);
		}
	}

	/** A row can be added while a colour is left for its group. */
	boolean canAddRow() {
		return rows.size() < com.alvino.monitor.util.ColorUtil.colorKeys.length;
	}

	void addEmptyRow() {
		MonitorEntry entry = new MonitorEntry();
		entry.state = new Integer(0);
		addRow(entry);
	}

	/** Shows the object chosen for the page of the row. */
	void setSelection(String selection, int row) {
		Object[] values = (Object[]) rows.get(row);
		((MonitorEntry) values[PAGE]).selection = selection;
		values[SELECTION] = selection;
		fireTableRowsUpdated(row, row);
	}

	/** The checked rows; with pagesOnly, those of them that hold a named page. */
	SelectedRow[] selectedRows(boolean pagesOnly) {
		Vector selected = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			Object[] values = (Object[]) rows.get(i);
			if (Boolean.TRUE.equals(values[CHECK]) && (!pagesOnly || ((MonitorEntry) values[PAGE]).name != null))
				selected.add(new SelectedRow(values));
		}
		return (SelectedRow[]) selected.toArray(new SelectedRow[selected.size()]);
	}

	void removeRow(SelectedRow row) {
		rows.remove(row.row);
		fireTableDataChanged();
	}

	/** Shows the rows again, on the event thread. */
	void refresh() {
		SwingUtilities.invokeLater(new TableRefreshTask(this));
	}

	/** The pages of all rows. */
	MonitorEntry[] getEntries() {
		MonitorEntry[] entries = new MonitorEntry[rows.size()];
		for (int i = 0; i < entries.length; i++)
			entries[i] = (MonitorEntry) ((Object[]) rows.get(i))[PAGE];
		return entries;
	}

	static MonitorEditDialog getTarget(MonitorTableModel model) {
		return model.owner;
	}

	/** The pages of the model with the name on the server. */
	static MonitorEntry[] entriesFor(MonitorTableModel model, String name, String server) {
		Vector entries = new Vector();
		MonitorEntry[] all = model.getEntries();
		for (int i = 0; i < all.length; i++)
			if ((name == null ? all[i].name == null : name.equals(all[i].name))
					&& (server == null || server.equals(all[i].server)))
				entries.add(all[i]);
		return (MonitorEntry[]) entries.toArray(new MonitorEntry[entries.size()]);
	}
}
