/*
 * Connects a button to UpdateProgressDialog: every action event is passed unchanged to onCancel of
 * the dialog given at construction, stopping the update.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to UpdateProgressDialog.onCancel(e)
 */
class UpdateCancelListener implements ActionListener {
    private final UpdateProgressDialog target;

    UpdateCancelListener(UpdateProgressDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onCancel(event);
    }
}
