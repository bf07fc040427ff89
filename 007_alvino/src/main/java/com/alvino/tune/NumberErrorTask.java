package com.alvino.tune;

import com.alvino.ifxstudio.util.NarrowOptionPane;

/**
 * Tells the user that the number of runs is no number.
 */
class NumberErrorTask implements Runnable {
   private final QueryTimingTask task;

   NumberErrorTask(QueryTimingTask task) {
      this.task = task;
   }

   public void run() {
      NarrowOptionPane.showErrorDialog(RunQueryListener.getOwner(QueryTimingTask.getListener(task)), "");
   }
}
