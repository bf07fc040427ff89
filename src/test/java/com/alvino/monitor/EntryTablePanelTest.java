package com.alvino.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alvino.sentinel.Value;

import org.junit.Test;

/**
 * The entry table keeps a blank row for a new entry, hands back the rows entered and deletes and
 * clears them.
 */
public class EntryTablePanelTest {

	@Test
	public void entersDeletesAndClearsRows() {
		EntryTablePanel panel = new EntryTablePanel();
		panel.setTableData(new Value(7, 11, new String[][] { { "a", "=", "1", "and" }, { "b", "<", "2", "or" } }));
		assertEquals(3, panel.tableModel.getRowCount());

		panel.tableModel.setValueAt("c", 2, 0);
		assertEquals(4, panel.tableModel.getRowCount());
		String[][] rows = (String[][]) panel.getTableData().getData();
		assertEquals(3, rows.length);
		assertArrayEquals(new String[] { "b", "<", "2", "or" }, rows[1]);

		panel.tableModel.removeRow(0);
		assertEquals("b", ((String[][]) panel.getTableData().getData())[0][0]);
		EntryTablePanel.handleClear(panel);
		assertEquals(0, ((String[][]) panel.getTableData().getData()).length);
	}
}
