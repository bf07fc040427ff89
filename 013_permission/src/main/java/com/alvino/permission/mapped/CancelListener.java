package com.alvino.permission.mapped;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hides the edit dialog when the cancel button is pressed. **/
class CancelListener implements ActionListener {

    private final CredentialEditDialog dialog;

    /** Creates the cancel listener for the provided dialog. **/
    CancelListener(CredentialEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
