package com.alvino.monitor.topn;

import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.monitor.MonitorEntry;
import com.alvino.monitor.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The dialog in which the items of a top-N chart are chosen, a row an item: the list it comes from,
 * its name, the time window it is counted over, whether it is shown, and its colour. The item lists
 * are kept by key; the selected key names the list whose names and windows the editors offer.
 * Apply keeps the rows; Cancel hides the dialog and goes back to the rows last applied.
 */
class TableOwner extends SSJEDialog {

	private final HashMap itemMap = new HashMap();
	private final Object selectedKey;
	private final RowModel tableModel = new RowModel();
	private final JTable table = new JTable(tableModel);
	private Vector appliedRows = new Vector();

	TableOwner(Frame frame, Object key, MonitorEntry[] entries, String title) {
		super(frame, true);
		selectedKey = key;
		itemMap.put(key, new ItemList(this, entries, title));
		table.setDefaultRenderer(Object.class, new TimeRangeCellRenderer(this));
		table.setDefaultEditor(Object.class, new ComboCellEditor(this));
		JPanel buttons = new JPanel();
		addButton(buttons, new TableRefreshListener(this));
		addButton(buttons, new EditStopListener(this));
		addButton(buttons, new HideListener(this));
		addButton(buttons, new ApplyListener(this));
		addButton(buttons, new CloseAndResetListener(this));
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 400);
	}

	private static void addButton(JPanel panel, java.awt.event.ActionListener listener) {
		JButton button = new JButton("");
		button.addActionListener(listener);
		panel.add(button);
	}

	/** Keeps the rows as they stand: Cancel comes back to them. */
	void apply() {
		appliedRows = tableModel.copyRows();
	}

	static void reset(TableOwner owner) {
		owner.tableModel.rows = owner.appliedRows;
		owner.appliedRows = owner.tableModel.copyRows();
		owner.tableModel.fireTableDataChanged();
	}

	static Object getSelectedKey(TableOwner owner) {
		return owner.selectedKey;
	}

	static HashMap getItemMap(TableOwner owner) {
		return owner.itemMap;
	}

	static JTable table(TableOwner owner) {
		return owner.table;
	}

	static RowModel tableModel(TableOwner owner) {
		return owner.tableModel;
	}

	/** The rows of the dialog: list title, item name, its value, its window (a page), shown, colour. */
	class RowModel extends AbstractTableModel {

		Vector rows = new Vector();

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return 6;
		}

		public String getColumnName(int column) {
			return "";
		}

		public boolean isCellEditable(int row, int column) {
			return column != 0 && column != 2;
		}

		public Object getValueAt(int row, int column) {
			return ((Object[]) rows.get(row))[column];
		}

		/** A name chosen takes that item's page; a time window chosen sets the page's range. */
		public void setValueAt(Object value, int row, int column) {
			Object[] cells = (Object[]) rows.get(row);
			if (column == 3 && value instanceof TimeWindow) {
				MonitorEntry entry = ((MonitorEntry) cells[3]).copy();
				entry.start = ((TimeWindow) value).start;
				entry.end = ((TimeWindow) value).end;
				value = entry;
			} else if (column == 1) {
				MonitorEntry entry = entryNamed((String) value);
				if (entry != null)
					cells[3] = entry;
			}
			cells[column] = value;
			fireTableRowsUpdated(row, row);
		}

		private MonitorEntry entryNamed(String displayName) {
			MonitorEntry[] items = ((ItemList) itemMap.get(selectedKey)).items;
			for (int i = 0; items != null && i < items.length; i++) {
				if (items[i].title != null && items[i].title.equals(displayName))
					return items[i];
			}
			return null;
		}

		/** Adds a row for the first item of the selected list, in the next colour. */
		void addRow() {
			ItemList list = (ItemList) itemMap.get(selectedKey);
			if (list.items == null || list.items.length == 0)
				return;
			MonitorEntry entry = list.items[0];
			rows.add(new Object[] { list.title, entry.title, "", entry, "", ColorUtil.colorKey(rows.size()) });
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		}

		void removeRow(int row) {
			if (row < 0 || row >= rows.size())
				return;
			rows.remove(row);
			fireTableRowsDeleted(row, row);
		}

		Vector copyRows() {
			Vector copy = new Vector();
			for (int i = 0; i < rows.size(); i++)
				copy.add(((Object[]) rows.get(i)).clone());
			return copy;
		}
	}
}
