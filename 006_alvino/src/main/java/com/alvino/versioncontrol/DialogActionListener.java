/*
 * Forwards every action event unchanged to the CursorManager's handleAction, so this listener
 * itself holds no logic.
 */
package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener
    implements ActionListener {
  CursorManager target;

  DialogActionListener(CursorManager target) {
    this.target = target;

  }

  public void actionPerformed(ActionEvent actionEvent) {
    target.handleAction(actionEvent);
  }
}
