/*
 * Shows the dialog's availableTables vector as table rows. Column 0 is a checkbox backed by the
 * dialog's selectedTables collection, followed by the name, owner and database columns and a
 * description column that is always empty. Only column 0 is editable: setting it to true adds the
 * row's object to the collection, false removes it, and null leaves it unchanged. The column count
 * and names come from the dialog's labels array.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class ObjectTableModel implements TableModel {
	private final TableSelectionDialog2 adaptee;
	
	ObjectTableModel(TableSelectionDialog2 adaptee) {
		this.adaptee = adaptee;
	}
	
	public int getColumnCount() {
		return adaptee.labels.length;
	}
	
	public int getRowCount() {
		return adaptee.availableTables.size();
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return (columnIndex == 0);
	}
	
	// the class of the first column differs from the class of all others
	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			// Both column classes are looked up once through classForName and kept in static
			// fields of TableSelectionDialog2, so every instance shares the cached values.
			return (TableSelectionDialog2.cachedClass1 ==
					null) ?
					(TableSelectionDialog2.cachedClass1 =
					TableSelectionDialog2.classForName
						(decryptString(""))) :
						TableSelectionDialog2.cachedClass1;
		}
		
		return (TableSelectionDialog2.cachedClass2 == null)
				? (TableSelectionDialog2.cachedClass2 =
				TableSelectionDialog2.classForName
					(decryptString("")))
				: TableSelectionDialog2.cachedClass2;
	}
	
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A negative row yields null, while a row at or past the end makes elementAt throw.
		if (rowIndex < 0) {
			return null;
		}
		DatabaseObject node = (DatabaseObject)adaptee.availableTables.elementAt(rowIndex);
		
		
		if (columnIndex == 0) {
			return (adaptee.selectedTables.contains(node))
				? Boolean.TRUE
				: Boolean.FALSE;
		}
		else if (columnIndex == 1) {
			return node.getName();
		}
		else if (columnIndex == 2) {
			return node.getOwner();
		}
		else if (columnIndex == 3) {
			return node.getDatabase();
		}
		else if (columnIndex == 4) {
			return describeNode(node);
		}
		
		return null;
	}
	
	// the description is always empty
	private String describeNode(StudioNode node) {
		return "";
	}
	
// this method gets called when a tableCell is edited
	public void setValueAt(Object value, int row, int column) {
		if (row < 0) {
			return;
		}
		if (column == 0) {
			StudioNode node = (StudioNode)adaptee.availableTables.elementAt(row);
			Boolean b = (Boolean)value;
			
			if ( (b != null) && b.booleanValue() ) {
				// The contains check stops a repeated true from adding the same object again.
				if (adaptee.selectedTables.contains(node)) {
					return; // nothing to do
				}
				else {
					adaptee.selectedTables.add(node);
				}
			}
			else if (b == null) {
				return;
			}
			else if (!b.booleanValue()) {
				adaptee.selectedTables.remove(node);
			}
		}
	}
	
	public String getColumnName(int columnIndex) {
		return adaptee.labels[columnIndex];
	}
	
	/**
	 * Listener registration is ignored, so edits made through setValueAt fire no change events to
	 * any view.
	 */
	public void addTableModelListener(TableModelListener l) {}
	
	public void removeTableModelListener(TableModelListener l) {}
	
	
	// XOR-decodes an obfuscated string literal
	private static String decryptString(String var) {
		// Uses the same position-based XOR step as the other classes, with its own five values.
		char[] newStr = var.toCharArray();
		int stringLen = newStr.length;
		int i = 0;
		
		while (i < stringLen) {
			newStr[i] = ((char) (newStr[i] ^
					((i % 5 == 0) ? 0x0004 :
						(i % 5 == 1) ? 0x0039 :
							(i % 5 == 2) ? 0x0040 :
								(i % 5 == 3) ? 0x007f : 0x003b)));
			i++;
		}
		
		return new String(newStr);
	}
	
	
	
}
