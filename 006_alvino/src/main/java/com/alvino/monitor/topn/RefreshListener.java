/*
 * Passes each button press to ConnectionPage.refresh for the page held since construction.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener
  implements ActionListener
{
  RefreshListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.refresh(this.page);
  }

  private final ConnectionPage page;
}
