package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the actions of a document dialog's tool bar to the dialog.
 */
class DocumentDialogActionListener implements ActionListener
{
    private final DocumentDialog dialog;

    DocumentDialogActionListener(DocumentDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onActionPerformed(e);
    }
}
