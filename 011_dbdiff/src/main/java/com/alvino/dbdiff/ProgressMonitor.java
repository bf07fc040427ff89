package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.util.BoolContainer;

/**
 * Follows the comparison of one item of a DatabaseDiffer: reports its
 * progress to the differ's listener and passes a stop request on to the
 * running query through the cancel trigger. As a thread it reports the rows
 * read so far while the item is being compared (diff kind 5).
 */
class ProgressMonitor implements ProgressController, Runnable {

    private final DatabaseDiffer differ;
    private final DiffRecord record;
    private final int position;
    private final BoolContainer trigger;
    private int limit;
    private boolean complete;

    ProgressMonitor(DatabaseDiffer differ, DatabaseAccessor accessor, DiffRecord record, int position, BoolContainer trigger) {
        this(differ, record, position, trigger);
    }

    ProgressMonitor(DatabaseDiffer differ, DiffRecord record, int position, BoolContainer trigger) {
        this.differ = differ;
        this.record = record;
        this.position = position;
        this.trigger = trigger;
    }

    void cancel() {
        trigger.setValue(true);
    }

    public void setProgressLimit(int limit) {
        this.limit = limit;
    }

    public void setProgress(int progress) {
        int row = (limit > 0) ? (int) ((long) progress * record.totalRows / limit) : progress;
        report(row);
    }

    public void setProgressStatus(Object status) {
    }

    public boolean cancelRequested() {
        return trigger.getValue() || differ.cancelRequested || differ.stopped;
    }

    public void processComplete() {
        complete = true;
    }

    public void run() {
        while (!complete && !cancelRequested() && record.getDiffKind() == 5) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            if (record.rowModel != null) {
                report(record.rowModel.getRowCount());
            }
        }
    }

    private void report(int row) {
        record.progressRow = row;
        if (differ.listener != null) {
            differ.listener.onRowProcessed(record, row, position);
        }
    }
}
