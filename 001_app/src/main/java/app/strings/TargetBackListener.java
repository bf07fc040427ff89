/*
 * Passes every action event it receives, unchanged, to the action target's onStandardSelected
 * method.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetBackListener implements ActionListener {

    private final ActionTarget target;

    TargetBackListener(ActionTarget target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.onStandardSelected(e);
    }
}
