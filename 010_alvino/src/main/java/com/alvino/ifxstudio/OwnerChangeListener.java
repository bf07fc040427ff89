/*
 * Passes each change event, together with its ActionController2 owner, to the static
 * handleStateChanged, so all the handling lives in that class.
 */
package com.alvino.ifxstudio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerChangeListener implements ChangeListener {
    
    private final ActionController2 owner;
    
    OwnerChangeListener(ActionController2 controller) {
        super();
        owner = controller;
    }
    
    public void stateChanged(ChangeEvent e) {
        ActionController2.handleStateChanged(owner, e);
    }
}
