/*
 * Forwards each action event unchanged to the owning NodeSelectionDialog's onPrimaryAction; this
 * class holds only the dialog reference.
 */
package com.alvino.ifxstudio.host;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {
    private final NodeSelectionDialog owner;

    PrimaryActionListener(NodeSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.onPrimaryAction(actionEvent);
    }
}
