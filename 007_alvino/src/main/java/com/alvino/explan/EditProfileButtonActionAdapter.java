/*
 * Forwards every action event it receives to the owner's onEditProfile, so the login window
 * handles its edit-profile button in one place.
 */
package com.alvino.explan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditProfileButtonActionAdapter implements ActionListener {
  private final ExplanLoginGUI owner;

  EditProfileButtonActionAdapter(ExplanLoginGUI owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.onEditProfile(e);
  }
}
