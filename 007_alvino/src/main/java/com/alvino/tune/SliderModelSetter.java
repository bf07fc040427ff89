/*
 * Runs on the event thread. It makes the component the Dialogs owner's target, then gives the
 * owner's slider a fresh model.
 */
package com.alvino.tune;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;

class SliderModelSetter implements Runnable {
   private final JComponent thisC;
   private final Dialogs owner;

   SliderModelSetter (Dialogs owner, JComponent thisC) {this.owner = owner;this.thisC = thisC;}

   public void run() {
      Dialogs.setTarget(owner,thisC);		
      // The model has value 50, extent 0, minimum 1 and maximum 100.
      Dialogs.getSlider(owner).setModel(new DefaultBoundedRangeModel(50, 0, 1, 100));			
   }

}
