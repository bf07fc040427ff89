/*
 * Change listener that calls applyChanges on the ViewSettings given at construction whenever a
 * state change arrives, ignoring the event.
 */
package com.alvino.ifxstudio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewChangeListener implements ChangeListener {

    private final ViewSettings target;

    ViewChangeListener(ViewSettings target) {
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        target.applyChanges();
    }
}
