/*
 * Passes a window-closing event to the progress dialog's onWindowClosing; every other window event
 * is ignored.
 */
package com.alvino.versioncontrol;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProgressWindowListener extends WindowAdapter
{
  private final ProgressDialog2 dialog;

  ProgressWindowListener(ProgressDialog2 dialog)
  {
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent event)
  {
    dialog.onWindowClosing(event);
  }
}
