/*
 * Relays every action event it receives, unchanged, to handleAction on the VersionControlListener
 * given at construction, and it keeps no other state.
 */
package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener
{
  private final VersionControlListener target;

  ForwardingActionListener(VersionControlListener target)
  {
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    target.handleAction(event);
  }
}
