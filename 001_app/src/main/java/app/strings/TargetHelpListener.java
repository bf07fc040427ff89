/*
 * Passes every action event it receives, unchanged, to the action target's showOutputDialog
 * method.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetHelpListener implements ActionListener {

    private final ActionTarget target;

    TargetHelpListener(ActionTarget target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.showOutputDialog(e);
    }
}
