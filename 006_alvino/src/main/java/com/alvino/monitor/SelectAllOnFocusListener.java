/*
 * Focus listener that, whenever focus is gained, calls selectAll on the object
 * MonitorAddDialog.getOwner returns for its dialog; focus loss is ignored.
 */
package com.alvino.monitor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocusListener extends FocusAdapter {
   private final MonitorAddDialog target;

   SelectAllOnFocusListener(MonitorAddDialog target) {
      super();
      this.target = target;
   }

   @Override
   public void focusGained(final FocusEvent e) {
      MonitorAddDialog.getOwner(target).selectAll();
   }
}
