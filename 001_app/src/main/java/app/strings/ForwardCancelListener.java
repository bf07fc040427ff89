package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardCancelListener implements ActionListener {

    private final Installer wizard;

    ForwardCancelListener(Installer wizard) {
        this.wizard = wizard;
    }

    public void actionPerformed(ActionEvent e) {
        wizard.onSettingsChanged(e);
    }
}
