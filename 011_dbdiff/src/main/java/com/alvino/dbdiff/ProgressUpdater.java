/*
 * In a background run, loads the row counts and then the byte counts of each object in turn
 * through that object's own accessor, raising the dialog's percentage after each object, and stops
 * early once the dialog is cancelled.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.ProgressDialog;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Reads the row and byte counts of the objects to compare while the
 * progress dialog of DatabaseDiffer.showProgress is shown, then closes it.
 */
class ProgressUpdater implements Runnable {

    private final Vector objects;
    private final ProgressDialog dialog;

    ProgressUpdater(Vector objects, ProgressDialog dialog) {
        this.objects = objects;
        this.dialog = dialog;
    }

    public void run() {
        try {
            for (int i = 0; i < objects.size() && !dialog.isCanceled(); i++) {
                // Each object goes alone into a one-element vector, so every load uses that
                // object's own accessor.
                Vector one = new Vector();
                one.add(objects.elementAt(i));
                DatabaseObject object = (DatabaseObject) objects.elementAt(i);
                DatabaseDiffer.loadRowCounts(one, object.getAccessor());
                DatabaseDiffer.loadByteCounts(one, object.getAccessor());
                // This is the integer percent of objects done: after the second of three, 2 * 100
                // / 3 gives 66.
                dialog.setProgressPercentage((i + 1) * 100 / objects.size());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // This runs on any exit, whether the loop finished, was cancelled or threw, so the
            // dialog is always marked complete, hidden and disposed.
            dialog.setProcessComplete();
            dialog.setVisible(false);
            dialog.dispose();
        }
    }
}
