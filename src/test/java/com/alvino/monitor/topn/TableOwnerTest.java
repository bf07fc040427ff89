package com.alvino.monitor.topn;

import static org.junit.Assert.assertEquals;

import com.alvino.monitor.MonitorEntry;

import java.sql.Timestamp;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The top-N item dialog adds rows for the pages of its list; Cancel goes back to the rows last
 * applied, and a time window chosen for a row sets the range of the row's page.
 */
public class TableOwnerTest {

	private static MonitorEntry page(String name, long start, long end) {
		MonitorEntry entry = new MonitorEntry();
		entry.name = name;
		entry.start = new Timestamp(start);
		entry.end = new Timestamp(end);
		return entry;
	}

	@Test
	public void cancelGoesBackToTheRowsLastApplied() {
		TableOwner owner = new TableOwner(null, "s1", new MonitorEntry[] { page("cpu", 1000, 2000) }, "list");
		TableOwner.RowModel rows = TableOwner.tableModel(owner);
		rows.addRow();
		owner.apply();
		rows.addRow();
		assertEquals(2, rows.getRowCount());
		new CloseAndResetListener(owner).actionPerformed(null);
		assertEquals(1, rows.getRowCount());
	}

	@Test
	public void aChosenWindowSetsTheRangeOfTheRowsPage() {
		MonitorEntry first = page("cpu", 1000, 2000);
		TableOwner owner = new TableOwner(null, "s1", new MonitorEntry[] { first, page("cpu", 3000, 4000) }, "list");
		TableOwner.RowModel rows = TableOwner.tableModel(owner);
		rows.addRow();
		JComboBox combo = (JComboBox) new ComboCellEditor(owner).getTableCellEditorComponent(
				TableOwner.table(owner), rows.getValueAt(0, 3), false, 0, 3);
		assertEquals(3, combo.getItemCount());
		TimeWindow later = (TimeWindow) (((TimeWindow) combo.getItemAt(0)).start.getTime() == 3000
				? combo.getItemAt(0) : combo.getItemAt(1));
		rows.setValueAt(later, 0, 3);
		assertEquals(3000, ((MonitorEntry) rows.getValueAt(0, 3)).getStart().getTime());
		assertEquals(1000, first.getStart().getTime());
	}
}
