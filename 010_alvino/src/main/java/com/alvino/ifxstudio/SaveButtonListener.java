/*
 * Each action event makes the owning result toolbar's result panel save its results; the event
 * itself goes unused.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener {

    private final ResultToolbar owner;

    SaveButtonListener(ResultToolbar owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.getResultPanel().saveResults();
    }
}
