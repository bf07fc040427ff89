/*
 * Forwards each action event to the stored MaskingTaskDialog's browseForFile method; the event
 * object is not passed on.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseForFileActionListener implements ActionListener {

    private final MaskingTaskDialog panel;

    BrowseForFileActionListener(MaskingTaskDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.browseForFile();
    }

}
