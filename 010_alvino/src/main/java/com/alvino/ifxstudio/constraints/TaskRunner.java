/*
 * Adapts an EditorPanel to Runnable, so running it calls performTask on that panel.
 */
package com.alvino.ifxstudio.constraints;

class TaskRunner implements Runnable {
  private final EditorPanel task;

  TaskRunner(EditorPanel task) {
    this.task = task;
  }

  public void run() {
    task.performTask();
  }
}
