/*
 * Sends every action event from the component it is registered on to the owning ResultToolbar's
 * onNoopClicked.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TotalTimeFieldListener implements ActionListener {

    private final ResultToolbar owner;

    TotalTimeFieldListener(ResultToolbar owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.onNoopClicked(event);
    }
}
