/*
 * Routes each action event to checkAllRows on the owning ObjectSelectionPage given at
 * construction; the listener adds no logic and passes the event through unchanged.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class CheckAllActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  CheckAllActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.checkAllRows(e);

  }

}
