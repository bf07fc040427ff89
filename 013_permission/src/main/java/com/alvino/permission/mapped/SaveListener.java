package com.alvino.permission.mapped;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Starts validation and save processing when the OK button is pressed. **/
class SaveListener implements ActionListener {

    private final CredentialEditDialog dialog;

    /** Creates the save listener for the provided dialog. **/
    SaveListener(CredentialEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CredentialEditDialog.onSaveClicked(dialog);
    }
}
