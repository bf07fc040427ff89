/*
 * Tests a connection wizard page over settings holding two attributes. The studio is launched once
 * for the class. The page's panel shows one row per attribute with a tick in column 0.
 * `performAction` must leave only the ticked attributes in the settings, and the selected-only
 * switch must hide unticked rows from the table.
 */
package com.alvino.monitor.topn;

import static org.junit.Assert.assertEquals;

import com.alvino.sentinel.Attribute;
import com.alvino.sentinel.ConnectionSettings;

import java.util.Arrays;

import com.alvino.ifxstudio.StudioLauncher;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionWizardPageTest {

	@BeforeClass
	public static void start() throws Exception {
		// Starts the studio once before any test, since the page and panel are built inside it.
		StudioLauncher.main(new String[0]);
	}

	@Test
	public void performActionKeepsOnlyTheTickedAttributes() throws Exception {
		ConnectionSettings settings = new ConnectionSettings("", "");
		Attribute cpu = new Attribute("os.cpu", 5);
		Attribute io = new Attribute("db.io", 7);
		settings.addAttribute(cpu);
		settings.addAttribute(io);
		ConnectionWizardPage page = new ConnectionWizardPage(settings);
		ConnectionPanel panel = (ConnectionPanel) page.getComponent();

		// Unticks the second row, "db.io".
		panel.getTable().getModel().setValueAt(Boolean.FALSE, 1, 0);
		page.performAction();

		// Only "cpu" is left, as the same object that was added.
		assertEquals(Arrays.asList(new Attribute[] {cpu}), Arrays.asList(settings.getAttributes()));
	}

	@Test
	public void selectedOnlyFilterHidesUntickedRows() throws Exception {
		ConnectionSettings settings = new ConnectionSettings("", "");
		settings.addAttribute(new Attribute("os.cpu", 5));
		settings.addAttribute(new Attribute("db.io", 7));
		ConnectionPanel panel = (ConnectionPanel) new ConnectionWizardPage(settings).getComponent();
		// Unticks the first row, "os.cpu"; the second row is left as it started.
		panel.getTable().getModel().setValueAt(Boolean.FALSE, 0, 0);

		// `doClick` turns on the filter so that only ticked rows are shown.
		panel.selectedOnly.doClick();

		assertEquals(1, panel.getTable().getRowCount());
		// The one row left shows as ticked, which means rows start ticked.
		assertEquals(Boolean.TRUE, panel.getTable().getModel().getValueAt(0, 0));
	}
}
