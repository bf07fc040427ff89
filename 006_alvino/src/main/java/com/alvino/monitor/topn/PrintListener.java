/*
 * Passes each button press to ConnectionPage.print for the page given at construction.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener
  implements ActionListener
{
  PrintListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.print(this.page);
  }

  private final ConnectionPage page;
}
