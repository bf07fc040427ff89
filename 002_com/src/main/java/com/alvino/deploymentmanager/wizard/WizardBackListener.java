/*
 * Passes every action event unchanged to onBackClicked of the WizardDocument it was constructed
 * with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardBackListener implements ActionListener {
  private final WizardDocument target;

  WizardBackListener(WizardDocument argT) {
    this.target = argT;
  }

  public void actionPerformed(ActionEvent e) {
    this.target.onBackClicked(e);
  }
}
