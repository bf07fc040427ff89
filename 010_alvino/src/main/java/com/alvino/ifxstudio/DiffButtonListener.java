/*
 * Forwards each button press to the result toolbar's showDiff; the event itself is not passed on.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffButtonListener implements ActionListener {

    private final ResultToolbar owner;

    DiffButtonListener(ResultToolbar owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.showDiff();
    }
}
