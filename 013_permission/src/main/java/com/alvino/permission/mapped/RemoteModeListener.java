package com.alvino.permission.mapped;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Switches dialog fields when remote-id mode is selected. **/
class RemoteModeListener implements ActionListener {

    private final CredentialEditDialog dialog;

    /** Creates the remote-mode listener for the provided dialog. **/
    RemoteModeListener(CredentialEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CredentialEditDialog.onModeChanged(dialog);
    }
}
