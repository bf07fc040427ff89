package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeActionListener implements ActionListener {
  private final ActionTarget target;

  ModeActionListener(ActionTarget target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource().equals(target.passwordLayout)) {
      target.mobileField.setEnabled(true);
      target.faxField.setEnabled(false);
      target.faxLabel.setEnabled(true);
      target.pagerField.setEnabled(false);
      target.mobileLabel.setEditable(false);
      target.faxNumberLabel.setEnabled(true);
      target.pagerLabel.setEnabled(false);
      if (ApplicationContext.debugMode) ;
      else return;
    }

    target.mobileField.setEnabled(false);
    target.faxField.setEnabled(true);
    target.faxLabel.setEnabled(false);
    target.pagerField.setEnabled(true);
    target.mobileLabel.setEditable(true);
    target.faxNumberLabel.setEnabled(false);
    target.pagerLabel.setEnabled(true);
  }
}
