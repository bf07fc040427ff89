/*
 * Hides the edit dialog when cancel is chosen; it only calls setVisible(false) and neither saves
 * nor resets anything itself.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
  private final DbSpaceEditDialog dialog;

  CancelListener(final DbSpaceEditDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    this.dialog.setVisible( false );
  }
}
