/*
 * Forwards every Swing change event it receives to the handleChange method of the ChangeHost given
 * at construction.
 */
package com.alvino.servermanager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHostRelay implements ChangeListener {
    private final ChangeHost target;
    ChangeHostRelay(ChangeHost target)
    {
      this.target = target;
    }

    public void stateChanged(ChangeEvent e)
    {
      target.handleChange(e);
    }
}
