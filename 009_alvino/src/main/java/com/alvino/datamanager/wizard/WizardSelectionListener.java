package com.alvino.datamanager.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class WizardSelectionListener implements ListSelectionListener 
{
  private final WizardDocument owner;
  
  WizardSelectionListener(WizardDocument owner)
  {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    owner.notifySelection();
  }
}
