/*
 * Closes a SizeLimitDialog by hiding it; it records no choice of its own and leaves the dialog's
 * state as it is.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener
{
  private final SizeLimitDialog dialog;

  DismissListener(final SizeLimitDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    this.dialog.setVisible( false );
  }
}
