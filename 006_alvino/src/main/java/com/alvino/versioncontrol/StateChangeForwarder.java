/*
 * Passes each Swing ChangeEvent unchanged to handleStateChange on the StateChangeTarget given at
 * construction.
 */
package com.alvino.versioncontrol;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder implements ChangeListener {
  StateChangeTarget target;
  
  StateChangeForwarder(final StateChangeTarget target) {
    this.target = target;
  }
  
  public void stateChanged(final ChangeEvent c) {
    target.handleStateChange(c);
  }
}
