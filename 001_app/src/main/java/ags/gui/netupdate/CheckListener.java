package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckListener implements ActionListener {
    private final UpdateController owner;

    CheckListener(UpdateController owner){
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.advance();
    }
}
