package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardNextListener implements ActionListener 
{
  private final WizardDocument owner;

  WizardNextListener(WizardDocument owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    owner.onActivate();
  }
}
