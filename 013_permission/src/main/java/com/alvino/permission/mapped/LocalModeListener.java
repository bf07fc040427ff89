package com.alvino.permission.mapped;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Switches dialog fields when local-name mode is selected. **/
class LocalModeListener implements ActionListener {

    private final CredentialEditDialog dialog;

    /** Creates the local-mode listener for the provided dialog. **/
    LocalModeListener(CredentialEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CredentialEditDialog.onModeChanged(dialog);
    }
}
