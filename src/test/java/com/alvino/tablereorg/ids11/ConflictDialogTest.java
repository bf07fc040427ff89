/*
 * Drives the conflict dialog's add, confirm and cancel listeners directly, without showing the
 * dialog. The input is one table that carries one conflicting constraint in its properties. The
 * outcome is read from the dialog's result and its table model.
 */
package com.alvino.tablereorg.ids11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.tablereorg.ids11.v2.ConstraintEntry;

import java.util.Collections;

import org.junit.Test;

/**
 * The conflicts of the table reorganisation: the tables that foreign keys
 * refer to are kept, all of them from the table's popup, or none on cancel.
 */
public class ConflictDialogTest {

    @Test
    public void keepsAllConflictingTablesOrNone() {
        BasicDatabaseObject table = new BasicDatabaseObject(null, "informix", "customer") {
            public int getType() {
                return DatabaseObject.TABLE;
            }

            public String getTypeDescription() {
                return "";
            }
        };
        // The conflicts are stored on the table under the key the dialog reads: one constraint, r1
        // of informix, on orders.
        table.putProperty(RowUpdater.CONFLICTS_KEY, Collections.singletonList(new ConstraintEntry("r1", "informix", "orders")));
        ConflictDialog dialog = new ConflictDialog(RowUpdater.create(null), Collections.singletonList(table));

        // Add, then confirm: the table joins the result and its row's first column is marked true.
        new AddSelectedListener(dialog).actionPerformed(null);
        new ConfirmListener(dialog).actionPerformed(null);
        assertTrue(dialog.getResult().contains(table));
        assertEquals(Boolean.TRUE, ConflictDialog.getModel(dialog).getValueAt(0, 0));
        // The third column joins owner and constraint name with a dot.
        assertEquals("informix.r1", ConflictDialog.getModel(dialog).getValueAt(0, 2));

        // Cancel after a confirm still leaves the result empty.
        new CancelListener(dialog).actionPerformed(null);
        assertEquals(0, dialog.getResult().size());
    }
}
