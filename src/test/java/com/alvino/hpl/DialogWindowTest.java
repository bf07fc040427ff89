package com.alvino.hpl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

/**
 * The table option dialog that the data editor asks before a load: its
 * buttons and its check box reach the dialog through the dbtools listeners.
 */
public class DialogWindowTest {

	@Test
	public void checkBoxEnablesItsTextAndOkClosesTheDialog() {
		DialogWindow dialog = new DialogWindow(new Frame(), "", false);
		try {
			assertFalse(DialogWindow.checkTextAreaOf(dialog).isEnabled());
			DialogWindow.checkBoxOf(dialog).doClick();
			assertTrue(DialogWindow.checkTextAreaOf(dialog).isEnabled());
			DialogWindow.checkBoxOf(dialog).doClick();
			assertFalse(DialogWindow.checkTextAreaOf(dialog).isEnabled());

			dialog.setVisible(true);
			dialog.okButton.doClick();
			assertFalse(dialog.isVisible());
		}
		finally {
			dialog.dispose();
		}
	}
}
