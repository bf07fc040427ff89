/*
 * Shows the row selected in the page's first-column table by passing that table's model and
 * selected index to ConnectionPage.showSelected; the index is -1 when nothing is selected.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstColumnListener
  implements ActionListener
{
  FirstColumnListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.showSelected(this.page, ConnectionPage.firstColumnModel(this.page), ConnectionPage.firstColumnTable(this.page).getSelectedRow());
  }

  private final ConnectionPage page;
}
