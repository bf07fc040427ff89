/*
 * Tests an entry table panel that always shows one blank row after the entered rows. Typing into
 * the blank row adds a new blank one, and `getTableData` returns only the filled rows as a
 * `String[][]`. Removing a row and `handleClear` change what it returns. The last test expects the
 * third button to end an open cell edit and keep its text.
 */
package com.alvino.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvino.sentinel.Value;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The entry table keeps a blank row for a new entry, hands back the rows entered and deletes and
 * clears them; its last button commits the cell being edited.
 */
public class EntryTablePanelTest {

	@Test
	public void entersDeletesAndClearsRows() {
		EntryTablePanel panel = new EntryTablePanel();
		// Two data rows plus the trailing blank row make the expected count of 3.
		panel.setTableData(new Value(7, 11, new String[][] { { "a", "=", "1", "and" }, { "b", "<", "2", "or" } }));
		assertEquals(3, panel.tableModel.getRowCount());

		// Writing into the blank row, index 2, turns it into data and appends a new blank row,
		// giving 4.
		panel.tableModel.setValueAt("c", 2, 0);
		assertEquals(4, panel.tableModel.getRowCount());
		String[][] rows = (String[][]) panel.getTableData().getData();
		// Three rows come back: the two given and "c", with the blank row left out.
		assertEquals(3, rows.length);
		assertArrayEquals(new String[] { "b", "<", "2", "or" }, rows[1]);

		panel.tableModel.removeRow(0);
		// After row 0 is removed, the former second row "b" moves to index 0.
		assertEquals("b", ((String[][]) panel.getTableData().getData())[0][0]);
		EntryTablePanel.handleClear(panel);
		assertEquals(0, ((String[][]) panel.getTableData().getData()).length);
	}

	@Test
	public void lastButtonCommitsTheCellBeingEdited() {
		EntryTablePanel panel = new EntryTablePanel();
		JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		// Opens an editor on row 0, column 2, so the typed "5" is held only by the editor and not
		// yet by the model.
		table.editCellAt(0, 2);
		((JTextField) table.getEditorComponent()).setText("5");

		panel.thirdButton.doClick();
		// The button has stopped the edit and written "5" into the model.
		assertFalse(table.isEditing());
		assertEquals("5", ((String[][]) panel.getTableData().getData())[0][2]);
	}
}
