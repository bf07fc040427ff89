/*
 * Passes every action event unchanged to onCancelClicked of the WizardDocument it was constructed
 * with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardCancelListener implements ActionListener {
  private final WizardDocument target;

  WizardCancelListener(WizardDocument argT) {
    this.target = argT;
  }

  public void actionPerformed(ActionEvent e) {
    this.target.onCancelClicked(e);
  }
}
