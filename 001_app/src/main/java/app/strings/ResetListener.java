package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset button of the library panel.
 */
class ResetListener implements ActionListener {

    private final LibraryPanel panel;

    ResetListener(LibraryPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onResetClicked(e);
    }
}
