/*
 * Forwards every action event it receives to the PreviewDialog given at construction by calling
 * its onClose method with that event.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {
    EditorActionListener(final PreviewDialog caller) {
        this.dialog = caller;
    }

    public void actionPerformed(final ActionEvent event) {
        dialog.onClose(event);
    }

    private final PreviewDialog dialog;
}
