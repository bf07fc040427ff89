/*
 * Executes a batch of statements one by one through the database accessor of the page's session.
 * Each statement becomes the page's current name and detail text, then a row in the page's table
 * model, marked true on success or false on SQLException. Its text is also appended to the page's
 * shared log buffer. The page's locked flag is set for the batch and cleared after the hint label
 * shows the counts, and then a TableRefreshTask is queued on the Swing event thread.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.SQLException;

import javax.swing.SwingUtilities;

class ScriptRunnerTask implements Runnable {

    private final ItemTablePage panel;

    /**
     * Statements to run, executed in array order; each element is passed whole to
     * executeImmediate.
     */
    private final String[] items;

    ScriptRunnerTask(ItemTablePage panel, String[] items) {
        this.panel = panel;
        this.items = items;
    }

    public void run() {
        // Execute each statement in the current batch
        int values = 0;
        int errors = 0;
        // Taken once and reused for every statement and for formatting driver errors.
        DatabaseAccessor accessor = panel.session.getDatabaseObject()
                                                 .getAccessor();

        // Disable inputs
        panel.locked = true;

        // A failing statement is caught inside the loop, so later statements still run.
        for (int i = 0, len = items.length; i < len; i++) {
            // Set first because the execute call and the result row read the statement back
            // through getCurrentName.
            ItemTablePage.setCurrentName(panel,items[i]);

            // Only update hint every 10 units
            if (i % 10 == 0) {
                // Updated only when i is a multiple of ten, showing the next multiple of ten
                // followed by the batch size: i = 0 gives 10 and i = 10 gives 20.
                ItemTablePage.getHintLabel(panel)
                             .setText(new StringBuffer().append(decodeString(""))
                                                        .append((i / 10 + 1) * 10)
                                                        .append(decodeString(""))
                                                        .append(items.length)
                                                        .toString());
            }

            try {
                // Execute the statement
                ItemTablePage.setDetailText(panel,new StringBuffer().append(decodeString("")).append(items[i]).toString());
                // The statement text reaches the log buffer before it is executed, so it is logged
                // even when execution throws.
                panel.buffer.append(ItemTablePage.getDetailText(panel));
                
                accessor.executeImmediate(ItemTablePage.getCurrentName(panel));

                boolean bl = (ServerStudioUtils.indexOfIgnoreCase(ItemTablePage.getCurrentName(panel),decodeString(""),0)) > -1;
                // When the statement lacks a trailing newline, one is added to both the detail and
                // the buffer so the following text starts on its own line.
                bl = ItemTablePage.getCurrentName(panel).endsWith("\n");
                if (!bl) {
                    ItemTablePage.appendDetail(panel,"\n");
                    panel.buffer.append("\n");
                }

                ItemTablePage.appendDetail(panel,decodeString(""));

                // Record the result
                panel.buffer.append(decodeString(""));
                // The success row holds the true flag, the statement and the detail text built so
                // far.
                ItemTablePage.getTableModel(panel)
                             .addRow(true,
                                 ItemTablePage.getCurrentName(panel),
                                 ItemTablePage.getDetailText(panel));
                values++;
                // Stays true once any statement succeeds; failures never reset it.
                panel.closable = true;
            } catch (SQLException e) {
                // Add failure
                errors++;
                // The detail is rebuilt from scratch: the error code, the driver's formatted
                // message, then the statement, each ending in a newline.
                ItemTablePage.setDetailText(panel,"");
                ItemTablePage.setDetailText(panel,new StringBuffer().append(decodeString("")).append(e.getErrorCode())
                                                                    .append("\n")
                                                                    .append(accessor.getSession()
                                                                                    .getDriver()
                                                                                    .formatError(e))
                                                                    .toString());
                
                boolean bl = ItemTablePage.getDetailText(panel).endsWith("\n");
                if (!bl) {
                    ItemTablePage.appendDetail(panel,"\n");
                }
                
                ItemTablePage.appendDetail(panel,new StringBuffer().append(decodeString("")).append(ItemTablePage.getCurrentName(panel)).toString());
                bl = ItemTablePage.getDetailText(panel).endsWith("\n");
                
                if (!bl) {
                    ItemTablePage.appendDetail(panel,"\n");
                }

                // The whole error block, statement included, goes to the buffer after the
                // statement line logged before execution.
                panel.buffer.append(ItemTablePage.getDetailText(panel));
                // The failure row holds a false flag and the error detail as its description.
                ItemTablePage.getTableModel(panel)
                             .addRow(false,
                                 ItemTablePage.getCurrentName(panel),
                                 ItemTablePage.getDetailText(panel));
            }

        }

        // Show the final counts
        ItemTablePage.getHintLabel(panel)
                     .setText(new StringBuffer().append(decodeString(""))
                                                .append(values)
                                                .append(decodeString(""))
                                                .append(errors)
                                                .append(decodeString(""))
                                                .toString());

        // Enable inputs
        panel.locked = false;

        // Refresh the table
        SwingUtilities.invokeLater(new TableRefreshTask(this));
    }

    /**
     * Static access to the private page for TableRefreshTask.
     */
    static ItemTablePage getPanel(ScriptRunnerTask task) {
        return (task.panel);
    }

    /**
     * Uses the same positional XOR scheme as the other unmasking helpers in the package, with its
     * own five keys.
     */
    private static String decodeString(String s) {
        int len, i;
        char[] encryptedChars = s.toCharArray();

        for (i = 0, len = encryptedChars.length; i < len; i++) {
            switch (i % 5) {
                case 1:
                    encryptedChars[i] ^= 0x66 /*f*/;
                    break;
                case 0:
                    encryptedChars[i] ^= 0x4D /*M*/;
                    break;
                case 3:
                    encryptedChars[i] ^= 0x7C /*|*/;
                    break;
                case 2:
                    encryptedChars[i] ^= 0x07 /*<BEL>*/;
                    break;
                default:
                    encryptedChars[i] ^= 0x79 /*y*/;
            }
        }

        return (new String(encryptedChars));
    }
}
