/*
 * Calls advanceProgress on the wizard dialog given at construction each time an action fires,
 * ignoring the event's contents.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvanceProgressActionListener implements ActionListener
{
  private final TestDataWizardDialog target;
 
  AdvanceProgressActionListener(TestDataWizardDialog dialog)
  {
    target = dialog;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    target.advanceProgress();
  }
}
