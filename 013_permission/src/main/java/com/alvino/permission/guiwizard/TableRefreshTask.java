/*
 * Queued after a script run to tell the page's table that its data changed, with the session as
 * the event source, and then to select the first row.
 */
package com.alvino.permission.guiwizard;

import javax.swing.event.TableModelEvent;

class TableRefreshTask implements Runnable {

    private final ScriptRunnerTask task;

    TableRefreshTask(ScriptRunnerTask task) {
        this.task = task;
    }

    public void run() {
        ItemTablePage.getTable(ScriptRunnerTask.getPanel(task))
                     .tableChanged(new TableModelEvent(ScriptRunnerTask.getPanel(task).session));
        ItemTablePage.getTable(ScriptRunnerTask.getPanel(task))
                     .getSelectionModel()
                     .setSelectionInterval(0,0);

    }
}
