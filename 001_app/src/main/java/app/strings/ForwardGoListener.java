/*
 * Passes every action event it receives, unchanged, to the wizard's disableBrowse method.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardGoListener implements ActionListener {

    private final NetUpdateLibrary wizard;

    ForwardGoListener(NetUpdateLibrary wizard) {
        this.wizard = wizard;
    }

    public void actionPerformed(ActionEvent e) {
        wizard.disableBrowse(e);
    }
}
