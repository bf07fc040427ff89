/*
 * Passes each action event, unchanged, to the stored TextViewerDialog's onClose method, holding
 * that dialog as adaptee.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextViewerDialogCloseListener implements ActionListener {
    TextViewerDialog adaptee;

    TextViewerDialogCloseListener(TextViewerDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onClose(e);
    }
}
