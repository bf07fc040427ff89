/*
 * Passes the page-previous table's model and its selected row index to
 * ConnectionPage.showSelected; the index is -1 when no row is selected.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePrevRowListener
  implements ActionListener
{
  private final ConnectionPage owner;

  PagePrevRowListener(ConnectionPage page)
  {
    this.owner = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.showSelected(this.owner, ConnectionPage.pagePrevModel(this.owner), ConnectionPage.pagePrevTable(this.owner).getSelectedRow());
  }
}
