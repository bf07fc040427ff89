/*
 * Keeps a reference to a ColorComboBox and does nothing at all when an action arrives.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {
    private final ColorComboBox editor;

    NoOpActionListener(ColorComboBox editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
    }
}
