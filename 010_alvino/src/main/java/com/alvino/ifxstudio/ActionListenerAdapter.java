/*
 * Forwards every action event to the wrapped controller's performAction, ignoring the event
 * itself, so any Swing action source can drive that controller.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerAdapter implements ActionListener {
  private final ActionController actionTarget;

  ActionListenerAdapter(ActionController actionTarget) {
    this.actionTarget = actionTarget;
  }

  public void actionPerformed(ActionEvent event) {
    this.actionTarget.performAction();
  }
}
