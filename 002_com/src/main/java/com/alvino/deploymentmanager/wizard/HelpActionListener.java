/*
 * Sends each action event to onApplyFilter on the ObjectSelectionPage given at construction; no
 * other work is done and the event reaches the page unchanged.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class HelpActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  HelpActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onApplyFilter(e);

  }

}
