/*
 * Ignores every action, so a control wired to it does nothing when fired.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpListener implements ActionListener
{
  private final DbSpaceDialog dialog;

  NoOpListener(final DbSpaceDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    // do nothing!
  }
}
