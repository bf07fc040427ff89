/*
 * Swing Action that ignores the event and closes the MouseController it was built with, so it fits
 * anywhere Swing accepts an Action.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class ActionAbstractListener extends AbstractAction {
   private final MouseController target;

   ActionAbstractListener(MouseController target) {
      super();
      this.target = target;
   }
   @Override
   public void actionPerformed(final ActionEvent e) {
      target.close();
   }

}
