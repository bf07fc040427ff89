package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Open button of the library panel.
 */
class BrowseListener implements ActionListener {

    private final LibraryPanel panel;

    BrowseListener(LibraryPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onOpenClicked(e);
    }
}
