package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListenerB implements ActionListener {
  private final WizardDocument target;

  CommandListenerB(WizardDocument argT) {
    this.target = argT;
  }

  public void actionPerformed(ActionEvent e) {
    this.target.onNextClicked(e);
  }
}
