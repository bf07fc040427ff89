/*
 * Passes every action event it receives, unchanged, to the library panel's onResetClicked handler.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LibraryCancelListener implements ActionListener {

    private final LibraryPanel panel;

    LibraryCancelListener(LibraryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onResetClicked(e);
    }
}
