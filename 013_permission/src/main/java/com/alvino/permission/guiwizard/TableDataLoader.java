/*
 * Fills a WizardDialog's table from a database query on a background thread. run posts a progress
 * runnable to the event thread, reads two string columns per row, stores them as the model's rows
 * and signals the table, then posts a results runnable in finally so it is queued even when the
 * query fails. The dialog's accessor, model, table and sorter are all reached through static
 * WizardDialog getters.
 */
package com.alvino.permission.guiwizard;

import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

class TableDataLoader extends Thread {

    private final WizardDialog owner;

    TableDataLoader(WizardDialog owner) {
        this.owner = owner;
    }

    public void run() {

        // Queued before the query starts; invokeLater runs tasks in order, so this one runs before
        // the results runnable.
        SwingUtilities.invokeLater(new ShowProgressRunnable(this));

        ArrayList data = new ArrayList();
        try {
            String sql = decodeString("");
            ResultSet rs = WizardDialog.getAccessor(owner).executeResults(sql);
            while (rs.next()) {
                String item = rs.getString(1);
                String rem = rs.getString(2);
                // Each row becomes a two-element array holding the first column, then the second;
                // null values are stored unchanged.
                data.add(new String[]{
                            item, rem
                        });
            }

            // Rows are handed over only after the whole result set is read, so a failure partway
            // through leaves the model unchanged.
            WizardDialog.getTableModel(owner).setRows(data);
            // An event built from just a source tells the table that all of its rows may have
            // changed.
            WizardDialog.getTable(owner).tableChanged(new TableModelEvent(WizardDialog.getSorter(owner)));

        } catch (Exception ex) {
            Logger.getLogger(WizardDialog.dialogClass != null ? WizardDialog.dialogClass : (WizardDialog.dialogClass = WizardDialog.loadClass(decodeString("")))).error(decodeString(""), ex);
        } finally {
            SwingUtilities.invokeLater(new ShowResultsRunnable(this));
        }

    }

    /**
     * Gives the posted runnables, which are built with this loader, a way back to its dialog.
     */
    static WizardDialog getOwner(TableDataLoader loader) {
        return loader.owner;
    }

private static String decodeString(String s) {
        int i = 0;
        int off = 0;
        char[] ca = s.toCharArray();
        int length = ca.length;
        // a single char is decoded before the end is checked
        boolean checkEnd = length != 1;

        // XORs each char with one of five values chosen by position modulo 5, e.g. index 3 uses
        // 66; applying the same pass twice gives back the input.
        do {
            if (checkEnd && off >= length) {
                return new String(ca);
            }
            type:
            {
                switch (off % 5) {
                    case 0:
                        i = 15;
                        break type;
                    case 1:
                        i = 55;
                        break type;
                    case 2:
                        i = 2;
                        break type;

                    case 3:
                        i = 66;
                        break type;
                    default:
                        i = 37;
                        break type;
                }
            }
            ca[off++] ^= i;

            checkEnd = true;

        } while (true);
    }
}
