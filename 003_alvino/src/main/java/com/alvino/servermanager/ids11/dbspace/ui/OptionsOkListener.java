/*
 * Closes a ConfirmDialog as not confirmed and records whether its remember box was ticked, so the
 * remember choice is kept even when the answer is no.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsOkListener implements ActionListener
{
  private final ConfirmDialog dialog;

  OptionsOkListener(final ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    // Stored before the dialog is hidden, so callers that read it after closing see the box state
    // at the moment of the click.
    ConfirmDialog.setRemembered( this.dialog, ConfirmDialog.getRememberCheckBox( this.dialog ).isSelected() );
    ConfirmDialog.setConfirmed( this.dialog, false );
    this.dialog.setVisible( false );
  }
}
