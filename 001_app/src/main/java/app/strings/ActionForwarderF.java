/*
 * Action listener that passes each event, unchanged, to the updateInitials method of the
 * BuildFlags instance it was built with.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to BuildFlags.updateInitials(e)
 */
class ActionForwarderF implements ActionListener {
    private final BuildFlags owner;

    ActionForwarderF(BuildFlags owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.updateInitials(event);
    }
}
