/*
 * Shows the size and log panels only while the database type combo holds something other than
 * DbSpaceInfo.NONE, and hides both when it holds NONE.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.servermanager.ids11.dbspace.DbSpaceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibilityToggleListener implements ActionListener
{
  private final DbSpaceDialog dialog;

  VisibilityToggleListener(final DbSpaceDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    final Object selection = DbSpaceDialog.getDbTypeCombo( this.dialog ).getSelectedItem();
    // Both panels get the same flag, so they are always shown or hidden together.
    DbSpaceDialog.getSizePanel( this.dialog ).setVisible( selection != DbSpaceInfo.NONE );
    DbSpaceDialog.getLogPanel( this.dialog ).setVisible( selection != DbSpaceInfo.NONE );
  }
}
