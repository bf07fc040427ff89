/*
 * Forwards every ActionEvent to onSecondaryAction, so one ActionHandler can tell this source from
 * a PrimaryActionListener one.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {

    ActionHandler ah;

    SecondaryActionListener(ActionHandler ah) {
        super();
        this.ah = ah;
    }

    public void actionPerformed(ActionEvent e) {
        ah.onSecondaryAction(e);
    }
}
