/*
 * Gives ConnectionPage.showSelected the row-navigation table's model and selected row index, which
 * is -1 when no row is selected.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowNavListener
  implements ActionListener
{
  private final ConnectionPage page;

  RowNavListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.showSelected(this.page, ConnectionPage.rowNavModel(this.page), ConnectionPage.rowNavTable(this.page).getSelectedRow());
  }
}
