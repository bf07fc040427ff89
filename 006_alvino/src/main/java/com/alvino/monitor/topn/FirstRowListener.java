/*
 * Hands ConnectionPage.showSelected the first-row table's model and its selected row index, which
 * is -1 when no row is selected.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstRowListener
  implements ActionListener
{
  FirstRowListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.showSelected(this.page, ConnectionPage.firstRowModel(this.page), ConnectionPage.firstRowTable(this.page).getSelectedRow());
  }

  private final ConnectionPage page;
}
