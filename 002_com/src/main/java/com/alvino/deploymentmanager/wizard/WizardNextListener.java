/*
 * Passes every action event unchanged to onNextClicked of the WizardDocument it was constructed
 * with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardNextListener implements ActionListener {
  private final WizardDocument target;

  WizardNextListener(WizardDocument argT) {
    this.target = argT;
  }

  public void actionPerformed(ActionEvent e) {
    this.target.onNextClicked(e);
  }
}
