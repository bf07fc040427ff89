/*
 * Passes every action event it receives, unchanged, to the action target's onFinish method.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetFinishListener implements ActionListener {

    private final ActionTarget target;

    TargetFinishListener(ActionTarget target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.onFinish(e);
    }
}
