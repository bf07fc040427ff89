/*
 * Fills the dbspace edit dialog's fields and applies it against the server built by
 * DbSpaceCheckerTest, checking the whole parameter list of the add chunk command. The dialog is
 * built but never shown; apply is called directly.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.servermanager.ids11.dbspace.DbSpaceCheckerTest;
import com.alvino.servermanager.nodes.DbSpaceNode;
import com.alvino.servermanager.nodes.DbSpaceNode2;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The edit action of a dbspace node: its dialog adds a chunk, with its
 * mirror, through the administration API.
 */
public class DbSpaceEditDialogTest {

    @Test
    public void editAddsAMirroredChunkToTheSpace() throws Exception {
        DbSpaceCheckerTest fake = new DbSpaceCheckerTest();
        DatabaseAccessor accessor = fake.server(new Object[0][], new Object[0][], 7);
        DbSpaceNode2 owner = DbSpaceNode2.getInstance(accessor);
        DbSpaceEditDialog dialog = new DbSpaceEditDialog(owner, new DbSpaceNode(owner, accessor, "datadbs"));
        // The host field stays disabled until the use-default box is clicked.
        assertFalse(DbSpaceEditDialog.getHostField(dialog).isEnabled());
        DbSpaceEditDialog.getUseDefaultCheckBox(dialog).doClick();
        DbSpaceEditDialog.getHostField(dialog).setText("/ifx/chunk2");
        DbSpaceEditDialog.getPortField(dialog).setText("50");
        // sizeField is reached by reflection, unlike the fields read through the dialog's static
        // getters.
        Field size = DbSpaceEditDialog.class.getDeclaredField("sizeField");
        size.setAccessible(true);
        ((JTextField) size.get(dialog)).setText("2000");
        DbSpaceEditDialog.getLogCheckBox(dialog).doClick();
        DbSpaceEditDialog.getLogPathField(dialog).setText("/ifx/mirror2");
        DbSpaceEditDialog.getLogFileField(dialog).setText("0");

        dialog.apply();

        // Expected order: command, space, host field, size, port field, log path, log file; the
        // size sits between the host and port texts.
        assertEquals(Arrays.asList(new Object[] {"add chunk", "datadbs", "/ifx/chunk2", "2000", "50", "/ifx/mirror2", "0"}),
                fake.parameters);
    }
}
