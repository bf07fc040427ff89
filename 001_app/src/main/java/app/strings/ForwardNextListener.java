/*
 * Passes every action event it receives, unchanged, to the wizard's enableBrowse method.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardNextListener implements ActionListener {

    private final NetUpdateLibrary wizard;

    ForwardNextListener(NetUpdateLibrary wizard) {
        this.wizard = wizard;
    }

    public void actionPerformed(ActionEvent e) {
        wizard.enableBrowse(e);
    }
}
