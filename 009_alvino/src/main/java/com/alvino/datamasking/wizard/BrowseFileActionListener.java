/*
 * Forwards each action event, event object included, to the ColumnMaskingPage given at
 * construction by calling its onBrowseFile method.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseFileActionListener implements ActionListener {

    private final ColumnMaskingPage controller;

    BrowseFileActionListener(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.onBrowseFile(e);
    }

}
