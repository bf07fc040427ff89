/*
 * Forwards each action event to onIndexesToggled on the ObjectSelectionPage supplied at
 * construction, passing the event through unchanged and storing nothing besides that page.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class EditActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  EditActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onIndexesToggled(e);

  }

}
