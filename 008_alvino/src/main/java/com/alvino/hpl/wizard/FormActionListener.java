/*
 * Button handler that passes each action event on to the owning TextInfoDialog's onClose method.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormActionListener implements ActionListener {

    private final TextInfoDialog owner;

    FormActionListener(final TextInfoDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        this.owner.onClose(event);
    }
}
