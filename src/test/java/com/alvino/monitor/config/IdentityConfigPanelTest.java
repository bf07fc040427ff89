/*
 * Tests the identity configuration panel and the identity dialog. In the panel, deleting a
 * selected credential entry leaves the server registration in row 0 and marks the panel changed.
 * In the dialog, ticking the permission cell changes the permissions of the entry object passed to
 * `populateIdentity`.
 */
package com.alvino.monitor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.common.Folders;
import com.alvino.sentinel.identities.CredentialEntry;
import com.alvino.sentinel.identities.IdentityRecord;
import com.alvino.sentinel.identities.ServerRegistration;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

public class IdentityConfigPanelTest {

	@Test
	public void deletingEntriesKeepsTheServerRegistration() {
		IdentityConfigPanel panel = new IdentityConfigPanel();
		ServerRegistration registration = new ServerRegistration("", "");
		// A list that includes a registration record makes `needsRegistration` true, and setting
		// entries alone does not count as a change.
		panel.detailTableModel.setEntries(new IdentityRecord[] { registration, new CredentialEntry("user", "word") });
		assertTrue(panel.detailTableModel.needsRegistration());
		assertFalse(panel.hasChanges());

		// Row 1 is the credential entry, and it is the only row deleted.
		panel.detailTable.setRowSelectionInterval(1, 1);
		panel.onDeleteEntries(null);

		assertEquals(1, panel.detailTableModel.getEntries().length);
		// The very registration object stays first.
		assertSame(registration, panel.detailTableModel.getEntry(0));
		assertTrue(panel.hasChanges());
	}

	@Test
	public void theEntryDialogEditsTheEntrysPermissions() {
		CredentialEntry entry = new CredentialEntry("user", "word");
		// The entry starts with "admin" denied, so the later true value can only come from the
		// dialog.
		entry.getPermissions().setPermission("admin", false);
		Folders.clientBoot(new String[0]);
		IdentityDialog dialog = new IdentityDialog();
		dialog.populateIdentity(entry);

		JTable table = (JTable) ((JScrollPane) dialog.identityTable.getComponent(0)).getViewport().getView();
		assertEquals(1, table.getRowCount());
		// Column 1 of row 0 is the permission's tick box; writing through the table model must
		// reach the entry itself.
		table.getModel().setValueAt(Boolean.TRUE, 0, 1);

		assertTrue(entry.getPermissions().hasPermission("admin"));
		dialog.dispose();
	}
}
