/*
 * Accepts a ConfirmDialog. It marks the dialog confirmed before hiding it, so code that reads the
 * flag once the dialog closes sees true.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener
{
  private final ConfirmDialog dialog;

  ConfirmListener(final ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    ConfirmDialog.setConfirmed( this.dialog, true );
    this.dialog.setVisible( false );
  }
}
