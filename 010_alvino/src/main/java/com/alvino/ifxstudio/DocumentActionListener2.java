package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the actions of a document dialog's tool bar to the dialog.
 */
class DocumentActionListener2 implements ActionListener
{
    private final DocumentDialog dialog;

    DocumentActionListener2(DocumentDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onActionPerformed(e);
    }
}
