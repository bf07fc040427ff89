/*
 * Action listener that sets the owning StudioFrame's status text to "" each time an action fires.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {

    private final StudioFrame owner;

    ClearActionListener(StudioFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setStatusText("");
    }
}
