/*
 * Passes each action event straight to the owning dialog's onSecondaryAction, keeping no state
 * beyond the dialog reference.
 */
package com.alvino.ifxstudio.host;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
    private final NodeSelectionDialog owner;

    SecondaryActionListener(NodeSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.onSecondaryAction(actionEvent);
    }
}
