package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListenerA implements ActionListener {
  private final WizardDocument target;

  CommandListenerA(WizardDocument argT) {
    this.target = argT;
  }

  public void actionPerformed(ActionEvent e) {
    this.target.onBackClicked(e);
  }
}
