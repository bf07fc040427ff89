/*
 * Swing action listener whose every action event simply triggers the static ActionRunner.runAction
 * call; the event itself is not passed on.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.profile.ui.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionListener implements ActionListener {
    private final StudioFrame owner;

    ChartActionListener(StudioFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ActionRunner.runAction();
    }
}
