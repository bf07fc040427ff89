package com.alvino.dbdiff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * Builds the comparison report dialog without an owner frame, packs it so it becomes displayable,
 * and checks that clicking its close button disposes it.
 */
public class DbDiffDialogTest {

    @Test
    public void closeButtonDisposesTheReport() {
        DbDiffDialog dialog = new DbDiffDialog((JFrame) null);
        dialog.pack();
        assertTrue(dialog.isDisplayable());
        dialog.closeButton.doClick();
        assertFalse(dialog.isDisplayable());
    }
}
