package com.alvino.tune;

import javax.swing.JButton;

/**
 * Sets the run button back to its start icon and enables it once a timing run ends.
 */
class RunCompleteTask implements Runnable {
   private final QueryTimingTask task;

   RunCompleteTask(QueryTimingTask task) {
      this.task = task;
   }

   public void run() {
      RunQueryListener listener = QueryTimingTask.getListener(task);
      JButton runButton = RunQueryListener.getRunButton(listener);
      runButton.setIcon(Config.getStartButton(RunQueryListener.getOwner(listener)).getIcon());
      runButton.setEnabled(true);
   }
}
