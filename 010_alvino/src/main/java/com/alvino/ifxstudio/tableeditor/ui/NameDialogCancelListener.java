/*
 * Action listener that passes each action event to the NameInputDialog's cancel, which clears the
 * result and hides the dialog.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameDialogCancelListener
    implements ActionListener
{

    private final NameInputDialog dialog;

    NameDialogCancelListener(NameInputDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.cancel(e);
    }
}
