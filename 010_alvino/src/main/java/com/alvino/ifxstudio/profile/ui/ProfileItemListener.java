/*
 * An action listener that ignores the event and calls the static ProfileActions.itemChanged with
 * the ProfileActions instance it was built with.
 */
package com.alvino.ifxstudio.profile.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileItemListener implements ActionListener {
   private final ProfileActions actions;

   ProfileItemListener(ProfileActions actions) {
      this.actions = actions;
   }

   public void actionPerformed(ActionEvent event) {
      ProfileActions.itemChanged(this.actions);
   }
}
