/*
 * Action listener that asks the owning source page to refresh its controls' enabled state on every
 * action event.
 */
package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileSourceListener implements ActionListener {
    private final SourceSelectionPage owner;

    FileSourceListener( SourceSelectionPage owner ){
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent ae ){
        owner.updateEnabledState();
    }
}
