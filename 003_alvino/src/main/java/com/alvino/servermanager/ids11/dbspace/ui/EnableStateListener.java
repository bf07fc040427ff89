/*
 * Keeps the edit dialog's fields in step with its two check boxes each time it fires. Host and
 * port are editable only while the use-default box is clear. The log file and path fields are
 * editable only while the log box is selected.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableStateListener implements ActionListener
{
  private final DbSpaceEditDialog dialog;

  EnableStateListener(final DbSpaceEditDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    // Both boxes are read afresh on every event, whatever the event's source, so this listener
    // gives the same result whichever box fires it.
    DbSpaceEditDialog.getHostField( this.dialog ).setEnabled( !DbSpaceEditDialog.getUseDefaultCheckBox( this.dialog )
        .isSelected() );
    DbSpaceEditDialog.getPortField( this.dialog ).setEnabled( !DbSpaceEditDialog.getUseDefaultCheckBox( this.dialog )
        .isSelected() );
    DbSpaceEditDialog.getLogFileField( this.dialog ).setEnabled( DbSpaceEditDialog.getLogCheckBox( this.dialog )
        .isSelected() );
    DbSpaceEditDialog.getLogPathField( this.dialog ).setEnabled( DbSpaceEditDialog.getLogCheckBox( this.dialog )
        .isSelected() );
  }
}
