/*
 * Adapts the column masking page to an ActionListener: every event it receives is passed on
 * unchanged to the page's fireActionPerformed.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileChangedActionListener implements ActionListener {

    private final ColumnMaskingPage controller;

    ProfileChangedActionListener(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.fireActionPerformed(e);
    }
}
