/*
 * Enables or disables the limit field and the unit field to match the limit check box each time it
 * fires.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionEnabler implements ActionListener
{
  private final DbSpaceDialog dialog;

  SelectionEnabler(final DbSpaceDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    final boolean sel = DbSpaceDialog.getLimitCheckBox( this.dialog ).isSelected();
    // setEnabledRecursive also reaches every child component inside these fields.
    DbSpaceUtil.setEnabledRecursive( DbSpaceDialog.getLimitField( this.dialog ), sel );
    DbSpaceUtil.setEnabledRecursive( DbSpaceDialog.getUnitField( this.dialog ), sel );
  }
}
