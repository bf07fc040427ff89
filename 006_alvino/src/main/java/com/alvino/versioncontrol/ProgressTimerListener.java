package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Advances the progress bar of the dialog by one step each time its timer fires.
 */
class ProgressTimerListener implements ActionListener
{
  private final ProgressDialog2 dialog;

  ProgressTimerListener(ProgressDialog2 dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event)
  {
    dialog.setProgress(dialog.progressBar.getValue() + 1);
  }
}
