/*
 * Action listener that passes each event, unchanged, to the onAction method of the BuildFlags
 * instance it was built with.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to BuildFlags.onAction(e)
 */
class ActionForwarderE implements ActionListener {
    private final BuildFlags owner;

    ActionForwarderE(BuildFlags owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.onAction(event);
    }
}
