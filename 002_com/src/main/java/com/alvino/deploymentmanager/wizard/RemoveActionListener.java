/*
 * Forwards each action event to onViewsToggled on the ObjectSelectionPage given at construction,
 * passing the event unchanged and holding only that final page reference.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class RemoveActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  RemoveActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onViewsToggled(e);

  }

}
