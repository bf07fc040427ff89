/*
 * An action listener that passes each action event unchanged to the stored ProfileActions object's
 * performAction and keeps no state of its own.
 */
package com.alvino.ifxstudio.profile.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileActionListener implements ActionListener {
   private final ProfileActions actions;

   ProfileActionListener(ProfileActions actions) {
      this.actions = actions;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      this.actions.performAction(actionEvent);
   }
}
