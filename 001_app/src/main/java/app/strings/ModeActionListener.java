/*
 * Switches a set of ActionTarget controls between two states depending on which button fired the
 * event. A click from remoteRadio enables portLabel, enableCheck and noteArea, disables
 * testButton, hostField and urlLabel, and makes urlField read-only; any other source gets the
 * opposite of each setting.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeActionListener implements ActionListener {
  private final ActionTarget target;

  ModeActionListener(ActionTarget target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource().equals(target.remoteRadio)) {
      target.portLabel.setEnabled(true);
      target.testButton.setEnabled(false);
      target.enableCheck.setEnabled(true);
      target.hostField.setEnabled(false);
      target.urlField.setEditable(false);
      target.noteArea.setEnabled(true);
      target.urlLabel.setEnabled(false);
      // Without debugMode the method returns here; with it, execution falls through and the second
      // block overwrites every setting just made, leaving the non-remote state.
      if (ApplicationContext.debugMode) ;
      else return;
    }

    target.portLabel.setEnabled(false);
    target.testButton.setEnabled(true);
    target.enableCheck.setEnabled(false);
    target.hostField.setEnabled(true);
    target.urlField.setEditable(true);
    target.noteArea.setEnabled(false);
    target.urlLabel.setEnabled(true);
  }
}
