/*
 * Swing action that, whenever fired, calls reset on its ActionHandler with a null argument.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction {

    private final ActionHandler owner;

    ResetAction(ActionHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.reset(null);
    }
}
