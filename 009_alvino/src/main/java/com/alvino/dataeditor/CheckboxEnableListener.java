package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the hint area of the option dialog
 * while its check box is selected.
 */
class CheckboxEnableListener implements ActionListener {
  private final OptionDialog dialog;
  CheckboxEnableListener(OptionDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent e) {
    OptionDialog.checkHintAreaOf(dialog).setEnabled(OptionDialog.checkBoxOf(dialog).isSelected());
  }
}
