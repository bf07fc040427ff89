/*
 * Reports progress while a DataEditorTableModel executes. execute starts a Swing timer that fires
 * every UPDATE_INTERVAL milliseconds, maps the model's current row count onto the range from
 * startPercent to endPercent and sends the result to the controller. Each tick also passes a
 * cancel request from the controller to the model through a shared flag. On ticks whose count is a
 * multiple of ten it sends a limit estimate to the DiffRecord. The finally block stops the timer
 * when execution ends, including on exceptions.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

import com.alvino.dbdiff.DatabaseDiffer;
import com.alvino.dbdiff.DiffRecord;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.util.BoolContainer;

import javax.swing.Timer;

public class ProgressTracker {
    public static final int UPDATE_INTERVAL = 100;
    
    DataEditorTableModel model;
    
    ProgressController controller;
    
    int startPercent, endPercent;
    
    int totalRows = 0;
    
    private BoolContainer cancelFlag = new BoolContainer();
    
    int processedRows = 0;
    
    private int lastProgress;
    
    Timer timer;
    
    private DiffRecord reporter;
    
    /**
     * The end percent comes from the parameter named min; the object's ROW_COUNT_KEY property must
     * be an Integer, and null makes intValue throw NullPointerException.
     */
    public ProgressTracker(DataEditorTableModel model2,
            DatabaseObject databaseObject, ProgressController controller, int start,
            int min, DiffRecord reporter) {
        this.timer = new Timer(UPDATE_INTERVAL, new ProgressListener(this));
        this.model = model2;
        this.controller = controller;
        this.startPercent = start;
        this.endPercent = min;
        this.cancelFlag.setValue(false);
        // The model receives the flag before execute, so later ticks can cancel it by setting the
        // flag.
        this.model.setCancelTrigger(cancelFlag);
        Integer count = (Integer) databaseObject.getProperty(DatabaseDiffer.ROW_COUNT_KEY);
        this.totalRows = count.intValue();
        this.reporter = reporter;
    }

    public void execute() throws Exception {
        timer.start();
        try {
            model.execute();
        } finally {
            timer.stop();
        }
    }

    public boolean isCancelRequested() {
        return controller.cancelRequested();
    }

    private void updateProgress() {
        int countedRows = model.getRowCount();
        try {
            processedRows++;
            // With start 10, end 60 and 250 of 1000 rows counted, this gives 10 + (int)(0.25 * 50)
            // = 22; a total of 0 divides by 1 instead.
            int newProgress = startPercent +
                    (int) (((double) countedRows / (totalRows == 0 ? 1: totalRows)) * (endPercent - startPercent));
            controller.setProgress(newProgress); 
            // Ticks per percent gained, scaled by 100; when newProgress equals startPercent the
            // division throws ArithmeticException, and the catch ends the tick before the limit
            // and cancel steps.
            int mult = processedRows * 100 / (newProgress - startPercent);
            if (processedRows % 10 == 0) {
                // The remaining work is the percent left times the ticks per percent: 20 ticks at
                // progress 22 from start 10 give mult 2000 / 12 = 166 and a limit of 78 * 166 =
                // 12948.
                reporter.setLimit((100 - newProgress) * mult);
            }
            if (controller.cancelRequested())
                cancelFlag.setValue(true);
            lastProgress= newProgress;
        } catch (Exception ex) {
            // do nothing
        }
    }

    static void updateProgress(ProgressTracker progressTracker) {
        progressTracker.updateProgress();
        
    }
}
