package com.alvino.hpl.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The load wizard as its library and menu actions open it past the licence
 * check: one empty job row, and a row without a source is refused on the
 * first page.
 */
public class ConnectionWizardTest {

	@Test
	public void emptyRowIsRefusedOnTheSourcePage() throws Exception {
		StudioLauncher.main(new String[0]);
		final Exception[] refused = new Exception[1];
		final ConnectionWizard[] opened = new ConnectionWizard[1];
		final int[] rows = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ConnectionWizard wizard = new ConnectionWizard(ConnectionWizard.KIND_PRIMARY, new StudioNode[0]);
				opened[0] = wizard;
				rows[0] = wizard.getRowModel().getRowCount();
				try {
					wizard.pageManager.nextPage();
				} catch (Exception e) {
					refused[0] = e;
				}
			}
		});
		ConnectionWizard wizard = opened[0];
		assertEquals(1, rows[0]);
		assertEquals(4, wizard.pageManager.getPageCount());
		assertNotNull(refused[0]);
		assertSame(wizard.configPage, wizard.pageManager.getCurrentPage());
	}
}
