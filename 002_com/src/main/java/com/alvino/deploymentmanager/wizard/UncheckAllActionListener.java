/*
 * Routes each action event to uncheckAllRows on the ObjectSelectionPage given at construction; the
 * listener adds no logic and hands the event over unchanged.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class UncheckAllActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  UncheckAllActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.uncheckAllRows(e);

  }

}
