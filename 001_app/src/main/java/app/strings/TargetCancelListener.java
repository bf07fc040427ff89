/*
 * Passes every action event it receives, unchanged, to the action target's onPrevious method.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetCancelListener implements ActionListener {

    private final ActionTarget target;

    TargetCancelListener(ActionTarget target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.onPrevious(e);
    }
}
