package com.alvino.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvino.common.Folders;

import java.util.ArrayList;
import java.util.Vector;

import org.junit.Test;

/**
 * The monitor edit dialog lists the saved titles of its server and the pages it is given;
 * checked rows are deleted, an empty row is added, and OK hands back the pages left.
 */
public class MonitorEditDialogTest {

	private static MonitorEntry page(String server, String name) {
		MonitorEntry entry = new MonitorEntry();
		entry.server = server;
		entry.name = name;
		return entry;
	}

	@Test
	public void editsPagesAndHandsThemBackOnOk() throws Exception {
		Folders.clientBoot(new String[0]);
		MonitorDatabase.saveEntry(page("s1", "cpu"), "t1", null);
		MonitorDatabase.saveEntry(page("s2", "io"), "t2", null);
		Vector monitors = new Vector();
		MonitorEntry first = page("s1", "a");
		MonitorEntry second = page("s1", "b");
		monitors.add(first);
		monitors.add(second);

		MonitorEditDialog dialog = new MonitorEditDialog(monitors, null, "s1", new ArrayList());
		assertEquals(1, dialog.getServerCombo().getItemCount());
		assertEquals("t1", dialog.getServerCombo().getItemAt(0));
		MonitorTableModel model = MonitorEditDialog.accessTableModel(dialog);
		assertEquals(2, model.getRowCount());

		model.setValueAt(Boolean.TRUE, 0, MonitorTableModel.CHECK);
		MonitorEditDialog.accessOnDeleteRows(dialog, null);
		assertEquals(1, model.getRowCount());
		MonitorEditDialog.accessOnAddRow(dialog, null);
		assertEquals(2, model.getRowCount());

		MonitorEditDialog.accessOnOk(dialog, null);
		assertEquals(2, dialog.result.length);
		assertSame(second, dialog.result[0]);
	}
}
