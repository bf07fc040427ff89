/*
 * Adapts an AWT action source to an ActionHandler by forwarding every ActionEvent to its
 * onPrimaryAction method.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {

    ActionHandler ah;

    PrimaryActionListener(ActionHandler ah) {
        super();
        this.ah = ah;
    }

    public void actionPerformed(ActionEvent e) {
        ah.onPrimaryAction(e);
    }
}
