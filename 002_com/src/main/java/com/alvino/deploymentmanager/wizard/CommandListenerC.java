package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListenerC implements ActionListener {
  private final WizardDocument target;

  CommandListenerC(WizardDocument argT) {
    this.target = argT;
  }

  public void actionPerformed(ActionEvent e) {
    this.target.onCancelClicked(e);
  }
}
