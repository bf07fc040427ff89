/*
 * When run, passes its stored dialog to the static TestDataWizardDialog.finishDialog.
 */
package com.alvino.testdatagen.wizard;

class WizardTaskRunnable implements Runnable
{
  private final TestDataWizardDialog target;
  
  WizardTaskRunnable(TestDataWizardDialog dialog)
  {
    target = dialog;
  }
  
  public void run()
  {
    TestDataWizardDialog.finishDialog(target);
  }
}
