/*
 * Hides the dialog passed at construction by calling setVisible(false) on every action event it
 * receives.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener{
    private final ActionController dialog;


    HideDialogListener(ActionController dialog){
        this.dialog = dialog;
    }


    public void actionPerformed(ActionEvent actionevent){
        dialog.setVisible(false);
    }
}
