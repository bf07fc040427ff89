/*
 * Calls onConfirm on the InputDialog given at construction whenever an action event arrives,
 * ignoring the event's contents.
 */
package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
  private final InputDialog target;

  RefreshActionListener(InputDialog target)
  {
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    target.onConfirm();
  }
}
