/*
 * Applies preset 10 with argument 21 and a null third argument to the page, then flags the page as
 * modified.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Preset10Listener
  implements ActionListener
{
  private final ConnectionPage page;

  Preset10Listener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.applyPreset(this.page, 10, 21, null);
    ConnectionPage.setModified(this.page, true);
  }
}
