/*
 * Applies preset 3 with argument 6 and a null final argument to the page, then flags it modified.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Preset3Listener
  implements ActionListener
{
  private final ConnectionPage page;

  Preset3Listener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.applyPreset(this.page, 3, 6, null);
    ConnectionPage.setModified(this.page, true);
  }
}
