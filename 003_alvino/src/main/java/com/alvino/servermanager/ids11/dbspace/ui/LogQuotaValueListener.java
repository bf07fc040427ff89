/*
 * Resets the log spinner whenever the log unit combo fires. The DEFAULT unit sets it to 10 and any
 * other unit to 10000, which discards the value entered before.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.servermanager.ids11.dbspace.DbSpaceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogQuotaValueListener implements ActionListener
{
  private final DbSpaceDialog dialog;

  LogQuotaValueListener(final DbSpaceDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    final Object unit = DbSpaceDialog.getLogUnitCombo( this.dialog ).getSelectedItem();
    // An identity comparison, so only the DbSpaceInfo.DEFAULT instance itself matches, not an
    // equal object.
    if( unit == DbSpaceInfo.DEFAULT ) {
      DbSpaceDialog.getLogSpinner( this.dialog ).setValue( new Long( 10 ) );
    }
    else {
      DbSpaceDialog.getLogSpinner( this.dialog ).setValue( new Long( 10000 ) );
    }
  }
}
