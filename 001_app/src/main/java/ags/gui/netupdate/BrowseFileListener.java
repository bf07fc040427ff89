/*
 * Action listener that hands each button press to the owning source selection page's browseFile,
 * holding no state of its own.
 */
package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseFileListener implements ActionListener {
    private final SourceSelectionPage owner;

    BrowseFileListener(SourceSelectionPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.browseFile();
    }
}
