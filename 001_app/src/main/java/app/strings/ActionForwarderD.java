/*
 * Action listener that ignores the event it receives and calls the static
 * BuildFlags.refreshTypeCombo with the owner stored at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to BuildFlags.refreshTypeCombo(owner)
 */
class ActionForwarderD implements ActionListener {
    private final BuildFlags owner;

    ActionForwarderD(BuildFlags owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        BuildFlags.refreshTypeCombo(owner);
    }
}
