/*
 * Sends the previous-row table's model and its selected row index, -1 when none, to
 * ConnectionPage.showSelected for the page.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevRowListener
  implements ActionListener
{
  private final ConnectionPage page;

  PrevRowListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.showSelected(this.page, ConnectionPage.prevRowModel(this.page), ConnectionPage.prevRowTable(this.page).getSelectedRow());
  }
}
