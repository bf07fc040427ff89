/*
 * Runs the clear, clear-result and execute listeners on a query window built over a one-row table
 * model, and checks that clearing empties the value column and that executing marks the window as
 * executed.
 */
package com.alvino.ifxstudio.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class QueryWindowTest {

    @Test
    public void clearEmptiesTheValuesAndExecuteTakesThem() {
        // One row with three columns, whose value column holds a non-empty value before the clear.
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { "a", Boolean.FALSE, "1" } }, new Object[] { "", "", "" });
        QueryWindow window = new QueryWindow(null, model);
        try {
            new ClearActionListener(window).actionPerformed(new ActionEvent(window, 0, ""));
            assertEquals("", model.getValueAt(0, QueryWindow.VALUE_COLUMN));
            // After the result is cleared, the window reports that it has not run.
            new ClearResultListener(window).actionPerformed(new ActionEvent(window, 0, ""));
            assertFalse(window.isExecuted());
            new ExecuteQueryListener(window).actionPerformed(new ActionEvent(window, 0, ""));
            assertTrue(window.isExecuted());
        } finally {
            // The window is disposed even when an assertion fails.
            window.dispose();
        }
    }
}
