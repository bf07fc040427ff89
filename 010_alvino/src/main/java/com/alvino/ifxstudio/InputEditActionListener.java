/*
 * Action listener that forwards every action event to the onInputEdit method of the InputField
 * given at construction.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputEditActionListener implements ActionListener {

    private final InputField target;

    InputEditActionListener(InputField target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onInputEdit(event);
    }
}
