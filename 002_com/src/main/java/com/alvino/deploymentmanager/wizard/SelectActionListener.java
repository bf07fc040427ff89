/*
 * Routes each action event to onFilterChanged on the ObjectSelectionPage supplied to the
 * constructor, passing the event unchanged and storing nothing but that page reference.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class SelectActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  SelectActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onFilterChanged(e);

  }

}
