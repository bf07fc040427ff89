/*
 * Action listener that forwards every action event to the onInputAction method of the InputField
 * given at construction.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputActionListener implements ActionListener {

    private final InputField target;

    InputActionListener(InputField target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onInputAction(event);
    }
}
