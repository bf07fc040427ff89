package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to AccountSetupPanel.onAction(e)
 */
class ActionForwarderE implements ActionListener {
    private final AccountSetupPanel owner;

    ActionForwarderE(AccountSetupPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.onAction(event);
    }
}
