/*
 * Implements ValueCallback by passing each name and value pair to DataManagerWindow.updateStatus
 * on the owner window.
 */
package com.alvino.datamanager.wizard;

class WizardPropertyForwarder implements ValueCallback
{
  private final DataManagerWindow owner;
  
  WizardPropertyForwarder(DataManagerWindow owner)
  {
    this.owner = owner;
  }

  public void accept(String name, String value)
  {
    owner.updateStatus(name, value);
  }

}
