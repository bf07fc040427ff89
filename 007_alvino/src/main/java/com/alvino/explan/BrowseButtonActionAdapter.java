/*
 * Forwards every action event it receives to the owner's onBrowse, so the login window handles its
 * browse button there.
 */
package com.alvino.explan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseButtonActionAdapter implements ActionListener {
  private final ExplanLoginGUI owner;

  BrowseButtonActionAdapter(ExplanLoginGUI owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.onBrowse(e);
  }
}
