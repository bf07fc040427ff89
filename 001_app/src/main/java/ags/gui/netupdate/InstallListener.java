package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstallListener implements ActionListener {
    private final SourceSelectionPage owner;

    InstallListener( SourceSelectionPage owner ){
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent ae ){
        owner.updateEnabledState();
    }
}
