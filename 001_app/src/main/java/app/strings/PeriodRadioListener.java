/*
 * Connects a radio button to NetUpdateLibrary: every action event is passed unchanged to
 * onStateChanged of the controller given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PeriodRadioListener
implements ActionListener {
    private final NetUpdateLibrary controller;

    PeriodRadioListener(NetUpdateLibrary installer) {
        this.controller = installer;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.controller.onStateChanged(actionEvent);
    }
}
