/*
 * On a button press, clears the page's filters first and then updates the view, so the view shows
 * no filters.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetFiltersListener
  implements ActionListener
{
  ResetFiltersListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.clearFilters(this.page);
    ConnectionPage.updateView(this.page);
  }

  private final ConnectionPage page;
}
