/*
 * Closes an input dialog when an action fires, by disposing the dialog passed to the constructor.
 */
package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{
  private final InputDialog target;

  CancelActionListener(InputDialog target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent event)
  {
    target.dispose();
  }
}
