/*
 * Keeps the tables of an index reorganisation in a vector, shows them through an inner table model
 * and hands the selected one to the document, which shows it in its tabs. Ticking the first column
 * marks a table, and getMarkedEntries collects the marked tables for the script panel. The
 * document may be set later or left null; while it is null, selections are ignored.
 */
package com.alvino.tablereorg.indexes;

import com.alvino.tablereorg.ReorgDocument;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The list of the tables of an index reorganisation: whether each is marked,
 * its name and its state. The chosen one is shown in the document's tabs.
 */
public class CalculatorExtension extends JPanel {

	private static final String[] columnNames = { "", "", "" };

	private final Vector entries = new Vector();
	private final EntryModel model = new EntryModel();
	private final JTable table = new JTable(model);
	private ReorgDocument document;

	public CalculatorExtension(ReorgDocument document) {
		super(new BorderLayout());
		this.document = document;
		// One row at a time, so exactly one entry is passed to the document.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = table.getSelectedRow();
				// Skips the intermediate events of a drag, the -1 row of a cleared selection, and
				// any selection made before a document is set.
				if (!e.getValueIsAdjusting() && row >= 0 && CalculatorExtension.this.document != null) {
					CalculatorExtension.this.document.showEntry(getEntry(row));
				}
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setDocument(ReorgDocument document) {
		this.document = document;
	}

	public void addEntry(TableEntry entry) {
		entries.add(entry);
		// Announces just the appended last row: with three entries already present, row 3 is
		// inserted.
		model.fireTableRowsInserted(entries.size() - 1, entries.size() - 1);
	}

	public int getRowCount() {
		return entries.size();
	}

	public TableEntry getEntry(int row) {
		return (TableEntry) entries.get(row);
	}

	/** The marked tables. */
	Vector getMarkedEntries() {
		Vector marked = new Vector();
		// Walks the rows in order, so the result keeps the list's order; it is a fresh vector and
		// is empty when nothing is marked.
		for (int i = 0; i < entries.size(); i++) {
			if (getEntry(i).isMarked()) {
				marked.add(entries.get(i));
			}
		}
		return marked;
	}

	class EntryModel extends AbstractTableModel {

		public int getRowCount() {
			return entries.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		public Class getColumnClass(int column) {
			return column == 0 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int column) {
			return column == 0;
		}

		public Object getValueAt(int row, int column) {
			TableEntry entry = getEntry(row);
			switch (column) {
			case 0:
				return Boolean.valueOf(entry.isMarked());
			case 1:
				// Shown as owner.label, for example "o.orders".
				return entry.getObject().getOwner() + "." + entry.getLabel();
			default:
				// Falls back to the numeric state when the entry has no description.
				return entry.hasDescription() ? entry.getDescription() : String.valueOf(entry.getState());
			}
		}

		public void setValueAt(Object value, int row, int column) {
			getEntry(row).setMarked(Boolean.TRUE.equals(value));
			// Repaints the tick that just changed.
			fireTableCellUpdated(row, column);
		}
	}
}
