/*
 * Connects a button to NetUpdateLibrary: every action event is passed unchanged to
 * onBrowseUpdateFile of the controller given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateFileBrowseListener
implements ActionListener {
    private final NetUpdateLibrary controller;

    UpdateFileBrowseListener(NetUpdateLibrary installer) {
        this.controller = installer;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.controller.onBrowseUpdateFile(actionEvent);
    }
}
