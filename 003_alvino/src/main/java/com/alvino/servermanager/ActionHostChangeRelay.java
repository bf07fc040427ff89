/*
 * Forwards every Swing change event it receives to the handleChange method of the ActionHost given
 * at construction.
 */
package com.alvino.servermanager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ActionHostChangeRelay implements ChangeListener {
    private final ActionHost target;

    ActionHostChangeRelay(ActionHost target)
    {
      this.target = target;
    }

    public void stateChanged(ChangeEvent e)
    {
      target.handleChange(e);
    }
  }
