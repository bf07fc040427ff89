/*
 * Shows the message of the SQL error in an error dialog. The dialog's parent is the Config panel,
 * reached through the timing task's run listener.
 */
package com.alvino.tune;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.sql.SQLException;

/**
 * Shows the error a timed statement ended with.
 */
class ErrorDialogTask implements Runnable {
   private final QueryTimingTask task;
   private final SQLException error;

   ErrorDialogTask(QueryTimingTask task, SQLException error) {
      this.task = task;
      this.error = error;
   }

   public void run() {
      NarrowOptionPane.showErrorDialog(RunQueryListener.getOwner(QueryTimingTask.getListener(task)), error.getMessage());
   }
}
