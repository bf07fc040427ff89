/*
 * List selection listener that calls update on its SelectionTracker for every selection event,
 * including those where getValueIsAdjusting is true during a drag.
 */
package com.alvino.monitor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener2 implements ListSelectionListener {
   private final SelectionTracker target;

   SelectionChangeListener2(SelectionTracker target) {
      super();
      this.target = target;
   }

   @Override
   public void valueChanged(final ListSelectionEvent e) {
      target.update();
   }
}
