/*
 * Passes every action event it receives, unchanged, to the action target's onFinishAction method.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetNextListener implements ActionListener {

    private final ActionTarget target;

    TargetNextListener(ActionTarget target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.onFinishAction(e);
    }
}
