/*
 * Wraps a call to refreshTable on the given ObjectSelectionPage in a Runnable, so the refresh can
 * be passed wherever a Runnable is accepted.
 */
package com.alvino.deploymentmanager.wizard;

/////////////////////////////////////////////////////////////
class WizardRefreshTask implements Runnable
{
  private final ObjectSelectionPage owner;
  WizardRefreshTask(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void run()
  {
    owner.refreshTable();

  }

}
