package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardGoListener implements ActionListener {

    private final Installer wizard;

    ForwardGoListener(Installer wizard) {
        this.wizard = wizard;
    }

    public void actionPerformed(ActionEvent e) {
        wizard.disableBrowse(e);
    }
}
