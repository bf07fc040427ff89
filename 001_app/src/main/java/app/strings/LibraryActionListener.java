/*
 * Passes every action event it receives, unchanged, to the library panel's onOpenClicked handler.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LibraryActionListener implements ActionListener {

    private final LibraryPanel panel;

    LibraryActionListener(LibraryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onOpenClicked(e);
    }
}
