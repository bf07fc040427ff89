/*
 * Adjusts the SizeLimitDialog's value model whenever its unit changes. UNLIMITED raises the
 * maximum to Long.MAX_VALUE and sets 1000; any other unit sets 10 and caps the maximum at 100.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.servermanager.ids11.dbspace.DbSpaceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeUnitListener implements ActionListener
{
  private final SizeLimitDialog dialog;

  SizeUnitListener(final SizeLimitDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    // An identity comparison against the DbSpaceInfo.UNLIMITED instance.
    if( SizeLimitDialog.getUnitCombo( this.dialog ).getSelectedItem() == DbSpaceInfo.UNLIMITED ) {
      SizeLimitDialog.getValueModel( this.dialog )
          .setMaximumValue( new Long( Long.MAX_VALUE ) );
      // The maximum is raised before 1000 is set, and in the other branch 10 is set before the cap
      // drops to 100, so a value never exceeds the maximum in force when it is set.
      SizeLimitDialog.getValueModel( this.dialog ).setValue( new Long( 1000 ) );
    }
    else {
      SizeLimitDialog.getValueModel( this.dialog ).setValue( new Long( 10 ) );
      SizeLimitDialog.getValueModel( this.dialog )
          .setMaximumValue( new Long( 100 ) );
    }
  }
}
