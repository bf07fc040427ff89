/*
 * Checks that a PersistentTable stores the columns it hides under its model's ID. A new table
 * given a model with the same ID and restored from the settings shows the same columns.
 */
package com.alvino.ifxstudio.util;

import static org.junit.Assert.assertEquals;

import com.alvino.common.Folders;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A persistent table saves which columns it shows in the configuration, and a
 * table of the same model shows the same columns.
 */
public class PersistentTableTest {

    /**
     * The model supplies the ID under which the table stores its column settings.
     */
    static class Model extends DefaultTableModel implements PersistentTable.ID {
        private final String id;

        Model(String id) {
            // One row of three columns, A, B and C, so hiding B leaves A and C with the values 1
            // and 3.
            super(new Object[][] { { "1", "2", "3" } }, new Object[] { "A", "B", "C" });
            this.id = id;
        }

        public String getPeristentID() {
            return id;
        }
    }

    @Test
    public void hiddenColumnStaysHiddenForTheNextTableOfTheModel() throws Exception {
        Folders.clientBoot(new String[0]);
        // The current time in the ID gives a key that no earlier run saved settings under, so the
        // first table starts with all three columns.
        String id = "PersistentTableTest" + System.currentTimeMillis();
        PersistentTable first = new PersistentTable();
        first.setModel(new Model(id));
        first.restorePersistentSettings();
        // Item 1 of the table's column menu is the check item for B; clicking it hides B at once.
        JCheckBoxMenuItem columnB = (JCheckBoxMenuItem) first.m_menu.getComponent(1);
        assertEquals("B", columnB.getText());
        columnB.doClick();
        assertEquals(2, first.getColumnCount());

        PersistentTable next = new PersistentTable();
        next.setModel(new Model(id));
        // The second table uses the same ID, so restoring its settings must hide B again.
        next.restorePersistentSettings();
        assertEquals(2, next.getColumnCount());
        assertEquals("A", next.getColumnName(0));
        assertEquals("C", next.getColumnName(1));
        // View column 1 is now model column C, so row 0 shows 3.
        assertEquals("3", next.getValueAt(0, 1));
    }
}
