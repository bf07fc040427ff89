package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstallListener implements ActionListener {
    private final UpdateController owner;

    InstallListener( UpdateController owner ){
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent ae ){
        owner.advance();
    }
}
