/*
 * Exposes the owning dialog's row list as a Swing table model. Row i is element i of the dialog's
 * tables vector. Column 0 shows whether that object is in selectedTables and toggles that
 * membership, while columns 1 to 3 show name, owner and file path. The model stores no rows of its
 * own, so it always reads the vectors live. It also registers no listeners, so the dialog signals
 * changes itself by calling tableChanged on the JTable.
 */
package com.alvino.datamanager.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.SourceRef;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.io.File;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class SelectionTableModel implements TableModel {
	String columnNames[];
	private final TableSelectionDialog dialog;

	public SelectionTableModel(TableSelectionDialog dialog, String[] columnNames) {
		this.dialog = dialog;
		// Starts from a five-entry default, which any non-null headers array replaces entirely;
		// the dialog's four headers make getColumnCount return 4.
		this.columnNames = new String[] { " ", decryptString(""), decryptString(""), decryptString(""), decryptString("") };
		if (columnNames != null) {
			this.columnNames = columnNames;
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return dialog.tables.size();
	}

	public boolean isCellEditable(int row, int column) {
		if (column == 0) {
			return true;
		}
		return false;
	}

	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			// Column classes are loaded once and cached in static fields of TableSelectionDialog,
			// so every model instance reuses the same Class objects.
			return TableSelectionDialog.booleanClass == null ? (TableSelectionDialog.booleanClass = TableSelectionDialog
					.loadClass(decryptString(""))) : TableSelectionDialog.booleanClass;
		}
		return TableSelectionDialog.stringClass == null ? (TableSelectionDialog.stringClass = TableSelectionDialog
				.loadClass(decryptString(""))) : TableSelectionDialog.stringClass;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// A negative row yields null instead of reaching elementAt, which would throw.
		if (rowIndex < 0) {
			return null;
		}
		return getCellValue(rowIndex, columnIndex);
	}

	private Object getCellValue(int rowIndex, int columnIndex) {
		DatabaseObject o = (DatabaseObject) dialog.tables.elementAt(rowIndex);
		if (columnIndex == 0) {
			if (dialog.selectedTables.contains(o)) {
				return Boolean.TRUE;
			}
			return Boolean.FALSE;
		} else if (columnIndex == 1) {
			return o.getName();
		} else if (columnIndex == 2) {
			return o.getOwner();
		} else if (columnIndex == 3) {
			return getFilePath(o);
		}
		// Any column outside 0 to 3, such as index 4 of the default headers, shows null.
		return null;
	}

	private String getFilePath(StudioNode node) {
		DataItem item = (DataItem) dialog.entryByNode.get(node);
		SourceRef ref = null;
		// Kind 1 items take their path from the secondary node and every other kind from the
		// primary node; a missing node or a missing file gives a fixed fallback string instead of
		// a path.
		if (item.getKind() == 1) {
			ref = item.getSecondaryNode();
		} else {
			ref = item.getPrimaryNode();
		}
		if (ref == null) {
			return decryptString("");
		}
		File file = (File) ref.getValue(decryptString(""));
		if (file == null) {
			return decryptString("");
		}
		return file.getAbsolutePath();
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (rowIndex < 0) {
			return;
		}
		// Only the tick column accepts edits: true adds the row's object unless it is already
		// selected, false removes it, and null changes nothing.
		if (columnIndex == 0) {
			StudioNode node = (StudioNode) dialog.tables.elementAt(rowIndex);
			Boolean s = (Boolean) value;
			if (s != null) {
				if (s.booleanValue()) {
					if (dialog.selectedTables.contains(node)) {
						return;
					}
					dialog.selectedTables.add(node);
					return;
				}
			}
			if (s == null) {
				return;
			}
			if (!s.booleanValue()) {
				dialog.selectedTables.remove(node);
				return;
			}
		}
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * Registration is a no-op, so the JTable never hears of changes through the model; code that
	 * alters the vectors must fire tableChanged, as selectAll and deselectAll do.
	 */
	public void addTableModelListener(TableModelListener l) {
	}

	public void removeTableModelListener(TableModelListener l) {
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decryptString(String string) {
		char[] crypted = string.toCharArray();
		int length = crypted.length;
		int i = 0;
		while (i < length) {
			// Each character is XORed with the key character at index i % 5, so the key repeats
			// every five characters and applying the method twice returns the input.
			crypted[i] = ((char) (crypted[i] ^ "\032{\0043|".charAt(i % 5)));
			i++;
		}
		return new String(crypted);
	}
}
