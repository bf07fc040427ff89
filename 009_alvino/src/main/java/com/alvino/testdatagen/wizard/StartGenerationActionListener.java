/*
 * Calls startGeneration on the wizard dialog given at construction each time an action fires,
 * ignoring the event's contents.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartGenerationActionListener implements ActionListener
{
  private final TestDataWizardDialog target;

  StartGenerationActionListener(TestDataWizardDialog dialog)
  {
    target = dialog;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    target.startGeneration();
  }
}
