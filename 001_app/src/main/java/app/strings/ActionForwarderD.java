package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to AccountSetupPanel.refreshTypeCombo(owner)
 */
class ActionForwarderD implements ActionListener {
    private final AccountSetupPanel owner;

    ActionForwarderD(AccountSetupPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        AccountSetupPanel.refreshTypeCombo(owner);
    }
}
