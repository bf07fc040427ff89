package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelayActionListenerA
implements ActionListener {
    private final NetUpdateLibrary controller;

    RelayActionListenerA(NetUpdateLibrary installer) {
        this.controller = installer;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.controller.onStateChanged(actionEvent);
    }
}
