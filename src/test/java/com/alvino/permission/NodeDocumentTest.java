/*
 * Tests the edit dialog of a node document. An `ObjectRefreshExtension` is loaded with a
 * permission node, and its action handler is started with `invokeLater`, because it does not
 * return while the modal dialog shows. The test thread finds the dialog and walks its components
 * for buttons and combo boxes. It checks how the combo's renderer shows a role, then clicks the
 * second button. The dialog must close and the node's type name must be unchanged.
 */
package com.alvino.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.alvino.permission.nodes.DatabaseObjectNode;
import com.alvino.permission.nodes.PermissionNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The edit dialog of a permission node's document (the program's
 * ObjectRefreshExtension is such a document): its combo box shows the roles
 * by name with their icon, and Cancel closes it without a change.
 */
public class NodeDocumentTest {

	/**
	 * Walks the component tree depth first and adds every instance of `type`. It does not look
	 * inside a JComboBox, so the combo's own parts, such as its arrow button, are not counted as
	 * dialog buttons.
	 */
	private static void collect(Container c, Class type, List found) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				found.add(children[i]);
			}
			if (children[i] instanceof Container && !(children[i] instanceof JComboBox)) {
				collect((Container) children[i], type, found);
			}
		}
	}

	/**
	 * Polls every 50 ms, up to 200 times, and returns the first showing JDialog; it throws if none
	 * appears.
	 */
	private static JDialog waitForDialog() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof JDialog && windows[j].isShowing()) {
					return (JDialog) windows[j];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * The timeout keeps a dialog that never closes from blocking the run forever.
	 */
	@Test(timeout = 60000)
	public void cancelClosesTheEditDialogUnchanged() throws Exception {
		final NodeDocument document = new ObjectRefreshExtension();
		final PermissionNode node = new PermissionNode(null, "alice", "");
		document.loadObject(node, 0);
		String type = node.getTypeName();
		// Queued with `invokeLater` so that the handler can block the event thread in the modal
		// dialog while the test thread carries on.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				document.handleActionEvent(null);
			}
		});
		final JDialog dialog = waitForDialog();
		final List buttons = new ArrayList();
		final List combos = new ArrayList();
		final Object[] shown = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				collect(dialog.getContentPane(), JButton.class, buttons);
				collect(dialog.getContentPane(), JComboBox.class, combos);
				// Renders a role node named "clerks" at list index 1 through the first combo's
				// renderer, which must return a JLabel.
				JLabel role = (JLabel) ((JComboBox) combos.get(0)).getRenderer().getListCellRendererComponent(new JList(),
						new DatabaseObjectNode(null, "clerks"), 1, false, false);
				shown[0] = role.getText();
				shown[1] = role.getIcon();
			}
		});
		assertEquals("clerks", shown[0]);
		// The icon must be the same instance that `ModuleIconLoader.loadIcon("")` returns.
		assertSame(ModuleIconLoader.loadIcon(""), shown[1]);
		// Two buttons are expected, and the second one, at index 1, is the one clicked to cancel.
		assertEquals(2, buttons.size());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JButton) buttons.get(1)).doClick();
			}
		});
		// Waits up to about five seconds for the dialog to hide.
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(50);
		}
		assertFalse(dialog.isShowing());
		assertEquals(type, node.getTypeName());
		// Disposes the dialog on the event thread if it is still displayable, so no window stays
		// open for later tests.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (dialog.isDisplayable()) {
					dialog.dispose();
				}
			}
		});
	}
}
