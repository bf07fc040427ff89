package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to AccountSetupPanel.updateInitials(e)
 */
class ActionForwarderF implements ActionListener {
    private final AccountSetupPanel owner;

    ActionForwarderF(AccountSetupPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.updateInitials(event);
    }
}
