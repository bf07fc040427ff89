/*
 * Forwards each action event it receives unchanged to the owning dialog's onDismissAll method.
 */
package ags.studio.config.reminders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener {
    private RemindersDialog owner;

    EditActionListener(RemindersDialog dlg) {
        owner = dlg;
    }

    public void actionPerformed(ActionEvent event) {
        owner.onDismissAll(event);
    }
}
