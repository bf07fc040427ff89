/*
 * Relays each Swing change event, unchanged, to the owning BuildFlags instance's onStateChanged
 * method.
 */
package ags.config;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwarder implements ChangeListener {
   BuildFlags owner;

   ChangeForwarder(BuildFlags owner) {
      this.owner = owner;
   }

   public void stateChanged(ChangeEvent event) {
      this.owner.onStateChanged(event);
   }
}
