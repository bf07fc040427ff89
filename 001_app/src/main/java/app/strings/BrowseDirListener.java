package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user pick the target folder of the wizard.
 */
class BrowseDirListener implements ActionListener {

    private final ActionTarget target;

    BrowseDirListener(ActionTarget target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.browsePath(e);
    }
}
