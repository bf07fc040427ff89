/*
 * Switches to page 1 through the static BuildFlags.showPage whenever the action fires.
 */
package ags.config;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ModeAction extends AbstractAction {
   public void actionPerformed(ActionEvent event) {
      BuildFlags.showPage(1);
   }
}
