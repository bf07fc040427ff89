package com.alvino.permission;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The permissions document shows the buttons that its selection listeners
 * enable: the edit button under the permissions table and the remove button
 * under the list of the selected row's permissions.
 */
public class PermissionDocumentTest {

	private static boolean contains(Container c, Component target) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] == target || (children[i] instanceof Container && contains((Container) children[i], target))) {
				return true;
			}
		}
		return false;
	}

	@Test(timeout = 60000)
	public void theDocumentShowsItsButtons() throws Exception {
		final boolean[] shown = new boolean[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PermissionDocument document = new PermissionDocument();
				shown[0] = contains(document, PermissionDocument.getRemoveButton(document));
				shown[1] = contains(document, PermissionDocument.getApplyButton(document));
			}
		});
		assertTrue(shown[0]);
		assertTrue(shown[1]);
	}
}
