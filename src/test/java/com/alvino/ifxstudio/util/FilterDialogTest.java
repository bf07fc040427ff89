/*
 * Runs the filter dialog of an explorer folder on the event thread. Two criteria rows are added
 * but only one is filled in, and after OK the filter must hold exactly that one condition and
 * count as set.
 */
package com.alvino.ifxstudio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilterProperty;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The filter dialog of an explorer folder puts the criteria typed in its table into the folder's filter.
 */
public class FilterDialogTest {

    @Test
    public void okSetsTheTypedCriteriaOnTheFilter() throws Exception {
        // Boots the client folders before any studio code runs, as PersistentTableTest does as
        // well.
        Folders.clientBoot(new String[0]);
        AbstractStudioNode folder = new AbstractStudioNode() {
            public String getSpecification() {
                return "FilterDialogTest";
            }

            public String getCaption() {
                return "Tables";
            }
        };
        final InformixStudioNodeFilter filter = new InformixStudioNodeFilter(folder, new StudioNodeFilterProperty[] {
                new StudioNodeFilterProperty(InformixStudioNodeFilter.TYPE_TEXT, "tabname", "Name", "") });
        final boolean[] confirmed = new boolean[1];
        // The whole dialog is built, used and disposed in one event-thread task; its result
        // reaches the test thread through the array.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                FilterDialog dialog = new FilterDialog(null, filter);
                dialog.jButtonAddCriteria.doClick();
                // Two rows are added but only row 0 gets a value, and the expected SQL has a
                // single condition, so the empty row adds nothing.
                dialog.jButtonAddCriteria.doClick();
                // Column 1 of the filter table holds the typed value.
                dialog.jTableFilter.setValueAt("cust%", 0, 1);
                dialog.jButtonOk.doClick();
                confirmed[0] = dialog.isConfirmed();
                dialog.dispose();
            }
        });
        assertTrue(confirmed[0]);
        // A text criterion becomes a LIKE comparison with its value in quotes.
        assertEquals("tabname LIKE 'cust%'", filter.toSqlString());
        assertTrue(filter.isFilterSet());
    }
}
