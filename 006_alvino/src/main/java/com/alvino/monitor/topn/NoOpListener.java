/*
 * Receives action events and performs no action for them.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpListener
  implements ActionListener
{
  NoOpListener(TableOwner tableOwner)
  {
    this.owner = tableOwner;
  }

  public void actionPerformed(ActionEvent event)
  {
  }

  private final TableOwner owner;
}
