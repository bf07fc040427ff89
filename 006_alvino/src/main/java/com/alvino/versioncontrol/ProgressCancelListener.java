/*
 * Passes a button's action event to its progress dialog's onCancel, so the dialog handles the
 * cancel itself.
 */
package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressCancelListener implements ActionListener
{
  private final ProgressDialog2 dialog;

  ProgressCancelListener(ProgressDialog2 dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event)
  {
    dialog.onCancel(event);
  }
}
