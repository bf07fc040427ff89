/*
 * Forwards each action event to the MaskingGeneratorPage given at construction by calling
 * updateNullValueState; the event object itself is ignored.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NullValueStateActionListener implements ActionListener {

    private final MaskingGeneratorPage panel;

    NullValueStateActionListener(MaskingGeneratorPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.updateNullValueState();
    }

}
