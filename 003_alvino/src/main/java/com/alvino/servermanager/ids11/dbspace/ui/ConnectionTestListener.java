/*
 * Starts a connection test for a DbSpaceEditDialog on a fresh thread for each click, so the
 * database check in ConnectionTestTask stays off the event thread. getDialog gives that task the
 * dialog.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionTestListener implements ActionListener
{
  private final DbSpaceEditDialog dialog;

  ConnectionTestListener(final DbSpaceEditDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    final Thread t = new Thread(
        new ConnectionTestTask( this ) );
    t.start();
  }

  static DbSpaceEditDialog getDialog(final ConnectionTestListener obj) {
    return obj.dialog;
  }
}
