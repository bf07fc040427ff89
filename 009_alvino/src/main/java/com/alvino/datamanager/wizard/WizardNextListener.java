/*
 * On each action event, calls DataManagerWindow.onActivate on the owner window and does not pass
 * the event on.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardNextListener implements ActionListener 
{
  private final DataManagerWindow owner;

  WizardNextListener(DataManagerWindow owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    owner.onActivate();
  }
}
