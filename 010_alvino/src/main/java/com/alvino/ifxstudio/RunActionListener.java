/*
 * Action listener that refreshes the RowDetailDialog given at construction each time an action
 * fires; the event itself is not passed on.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {

    private final RowDetailDialog panel;

    RunActionListener(RowDetailDialog panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.refresh();
    }
}
