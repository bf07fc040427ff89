/*
 * Passes every action event it receives, unchanged, to the wizard's onSettingsChanged method.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardCancelListener implements ActionListener {

    private final NetUpdateLibrary wizard;

    ForwardCancelListener(NetUpdateLibrary wizard) {
        this.wizard = wizard;
    }

    public void actionPerformed(ActionEvent e) {
        wizard.onSettingsChanged(e);
    }
}
