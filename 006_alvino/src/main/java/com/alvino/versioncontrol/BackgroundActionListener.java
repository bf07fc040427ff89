/*
 * Runs each action event's work off the event thread: every actionPerformed starts a new thread
 * with a BackgroundTask, which reads the stored target through getTarget.
 */
package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundActionListener
    implements ActionListener {
  private final VersionControlListener target;

  BackgroundActionListener(VersionControlListener target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    Thread t;
    t = new Thread(new BackgroundTask(this));
    t.start();
  }

  static VersionControlListener getTarget(BackgroundActionListener listener) {
    return listener.target;
  }
}
