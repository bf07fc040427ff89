/*
 * A JTable whose cells cannot be edited and whose selected rows look the same as unselected ones.
 * Every constructor passes its arguments to JTable and then calls initEditor. That method installs
 * a ReadOnlyCellEditor as the default editor for one column class, which loadClass resolves once
 * per JVM and keeps in a static field.
 */
package com.alvino.hpl.explorer;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/* ---- EditableTable ---- */
public class EditableTable extends JTable {
	/**
	 * All tables share this field, and it is set by whichever table is constructed first.
	 */
	static Class editorClass;  // initialized lazily

	/* ---- Constructors ---- */
	public EditableTable() {
		super();
		initEditor();
	}

	private void initEditor() {
		ReadOnlyCellEditor editor = new ReadOnlyCellEditor(this, new JTextField());
		// If the class name cannot be resolved, loadClass throws an Error, so construction of the
		// table fails.
		if (editorClass == null) editorClass = loadClass(decodeString(""));
		setDefaultEditor(editorClass, editor);
		// Setting the selection colours to the plain colours hides the selection highlight.
		setSelectionBackground(getBackground());
		setSelectionForeground(getForeground());
	}

	public EditableTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		initEditor();
	}

	public EditableTable(TableModel dm) {
		super(dm);
		initEditor();
	}

	public EditableTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		initEditor();
	}

	public EditableTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
		initEditor();
	}

	public EditableTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		initEditor();
	}

	public EditableTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		initEditor();
	}

	static Class loadClass(final String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException error) {
			// Wrapping the checked exception in an Error lets callers such as initEditor stay free
			// of a throws clause.
			throw new NoClassDefFoundError(error.getMessage());
		}
	}

	// XOR-decodes an embedded string.
	private static String decodeString(String clue) {
		char[] data = clue.toCharArray();
		int n = data.length;
		int i = 0;

		while (i < n) {
			int key;
			switch (i % 5) {
				// Keys repeat every five characters. For example, index 6 uses the key for 6 % 5 =
				// 1, which is 29.
				case 0: key = 56; break;
				case 1: key = 29; break;
				case 2: key = 52; break;
				case 3: key = 110; break;
				default: key = 45; break;
			}
			data[i] = (char)(data[i] ^ key);
			i++;
		}

		return new String(data);
	}

}
