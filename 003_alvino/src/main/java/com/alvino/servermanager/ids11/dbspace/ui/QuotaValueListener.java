/*
 * Resets the size spinner whenever the size unit combo fires. The DEFAULT unit sets it to 10 and
 * any other unit to 10000, which discards the value entered before.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.servermanager.ids11.dbspace.DbSpaceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuotaValueListener implements ActionListener
{
  private final DbSpaceDialog dialog;

  QuotaValueListener(final DbSpaceDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    final Object unit = DbSpaceDialog.getSizeUnitCombo( this.dialog ).getSelectedItem();
    // An identity comparison, so only the DbSpaceInfo.DEFAULT instance itself matches, not an
    // equal object.
    if( unit == DbSpaceInfo.DEFAULT ) {
      DbSpaceDialog.getSizeSpinner( this.dialog ).setValue( new Long( 10 ) );
    }
    else {
      DbSpaceDialog.getSizeSpinner( this.dialog ).setValue( new Long( 10000 ) );
    }
  }
}
