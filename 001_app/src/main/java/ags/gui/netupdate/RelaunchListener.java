package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelaunchListener implements ActionListener {
    private final UpdateController owner;

    RelaunchListener(UpdateController owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.relaunch();
    }
}
