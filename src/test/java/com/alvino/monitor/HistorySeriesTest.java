/*
 * Tests a history series shown through its controller's table. One raw text value is recorded, and
 * the test checks that it becomes one page and one table row. Cell 2 must hold "entry" and cell 10
 * the integer 8. Copying the selected row must put its 11 cells on the system clipboard, joined by
 * tabs.
 */
package com.alvino.monitor;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.alvino.common.Folders;

public class HistorySeriesTest {

	/**
	 * Shared setup: boots the client folders, wires a new series to a controller and records one
	 * value at time 1000. The empty `invokeAndWait` returns only after the event thread has run
	 * everything queued before it, so table updates queued by the recording are done before the
	 * assertions.
	 */
	private static MouseController recordOne() throws Exception {
		Folders.clientBoot(new String[0]);
		HistorySeries series = new HistorySeries(null, null);
		MouseController controller = new MouseController(series);
		series.recordValue("", "7 page title entry 1 2 text 3 4 5 6 8", 1000L);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return controller;
	}

	@Test
	public void aRecordedValueShowsAsARowOfItsTable() throws Exception {
		MouseController controller = recordOne();
		assertEquals(1, series(controller).getPages().length);
		assertEquals(1, controller.table.getRowCount());
		assertEquals("entry", controller.table.getValueAt(0, 2));
		// Column 10 holds the last number of the recorded text as an `Integer`, not as a string.
		assertEquals(new Integer(8), controller.table.getValueAt(0, 10));
	}

	@Test
	public void copyPutsTheSelectedRowOnTheClipboardTabSeparated() throws Exception {
		MouseController controller = recordOne();
		controller.table.setRowSelectionInterval(0, 0);
		new CopySelectedRowsAction(controller).actionPerformed(null);
		// The copy action reads the selection from the controller's table, and the result is read
		// back as plain text from the system clipboard.
		String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		String[] cells = text.split("\t");
		assertEquals(11, cells.length);
		// In the copied row, cell 1 keeps "7 page title" as one cell and cell 5 holds "text".
		assertEquals("7 page title", cells[1]);
		assertEquals("text", cells[5]);
	}

	private static HistorySeries series(MouseController controller) {
		return controller.series;
	}
}
