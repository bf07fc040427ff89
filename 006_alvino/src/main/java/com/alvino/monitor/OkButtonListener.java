/*
 * OK button listener shared by the connection dialog and the timestamp range dialog. Each
 * constructor sets one owner and leaves the other null.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
    private final ServerConnectionDialog dialog;
    private final TimestampRangeDialog rangeDialog;

    OkButtonListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
        this.rangeDialog = null;
    }

    OkButtonListener(TimestampRangeDialog rangeDialog) {
        this.dialog = null;
        this.rangeDialog = rangeDialog;
    }

    public void actionPerformed(ActionEvent e) {
        // A non-null range dialog takes the click; otherwise it goes to the connection dialog's
        // onSave.
        if (rangeDialog != null)
            rangeDialog.onOk(e);
        else
            dialog.onSave(e);
    }
}
