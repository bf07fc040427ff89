/*
 * On each list selection change, calls DataManagerWindow.notifySelection on the owner window; the
 * ListSelectionEvent itself is not passed on.
 */
package com.alvino.datamanager.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class WizardSelectionListener implements ListSelectionListener 
{
  private final DataManagerWindow owner;
  
  WizardSelectionListener(DataManagerWindow owner)
  {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    owner.notifySelection();
  }
}
