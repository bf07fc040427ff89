/*
 * Handles a look-and-feel menu choice. Commands the owner frame does not support are ignored.
 * Otherwise the clicked radio item is selected and the command string is stored as the
 * look-and-feel option.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.options.GeneralOptions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

class LookAndFeelSelectionListener implements ActionListener {
  private final StudioFrame owner;

  LookAndFeelSelectionListener(final StudioFrame owner) {
    super();
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent action) {
    if (!this.owner.isSupported(action.getActionCommand())) return;
    final JRadioButtonMenuItem buttonMenuItem = (JRadioButtonMenuItem) action.getSource();

    buttonMenuItem.setSelected(true);

    GeneralOptions.lookAndFeel.setValue(action.getActionCommand());
  }
}
