/*
 * Adapts an ActionTarget into a Swing ActionListener by routing every action event it receives to
 * the target's onBack method.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
  private final ActionTarget target;

  ForwardingActionListener(ActionTarget target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent event) {
    target.onBack(event);
  }
}
