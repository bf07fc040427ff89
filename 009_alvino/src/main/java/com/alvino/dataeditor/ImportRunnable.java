/*
 * Runs importData for the editor behind a SaveChangesThread, passing that job's status and count
 * as they are when run executes.
 */
package com.alvino.dataeditor;

class ImportRunnable implements Runnable
{
    private final SaveChangesThread job;
    
    ImportRunnable(final SaveChangesThread job)
    {
        this.job = job;
    }
    
    @Override
    public void run()
    {
        DataEditorSettings.importData(SaveChangesThread.getEditor(this.job), this.job.status, this.job.count);
    }
}
