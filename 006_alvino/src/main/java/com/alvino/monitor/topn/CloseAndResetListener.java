/*
 * Hides the owner window first and then resets it through TableOwner.reset, so the reset happens
 * while it is not shown.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAndResetListener
  implements ActionListener
{
  private final TableOwner owner;

  CloseAndResetListener(TableOwner tableOwner)
  {
    this.owner = tableOwner;
  }

  public void actionPerformed(ActionEvent event)
  {
    this.owner.setVisible(false);
    TableOwner.reset(this.owner);
  }
}
