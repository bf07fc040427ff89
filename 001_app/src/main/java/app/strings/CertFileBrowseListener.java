/*
 * Passes each action event, unchanged, to the onBrowseCertFile method of the NetUpdateLibrary
 * given at construction, which does all the handling.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CertFileBrowseListener
implements ActionListener {
    private final NetUpdateLibrary controller;

    CertFileBrowseListener(NetUpdateLibrary installer) {
        this.controller = installer;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.controller.onBrowseCertFile(actionEvent);
    }
}
