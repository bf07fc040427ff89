/*
 * Mouse adapter that routes only press and release events to handlePress and handleRelease on its
 * EventController; clicks, moves and drags fall through to MouseAdapter's empty methods.
 */
package com.alvino.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressReleaseAdapter2 extends MouseAdapter {
   private final EventController target;
   
   MousePressReleaseAdapter2(EventController target) {
      super();
      this.target = target;
   }
   @Override
   public void mousePressed(MouseEvent e) {
      target.handlePress(e);
   }
   @Override
   public void mouseReleased(MouseEvent e) {
      target.handleRelease(e);
   }

}
