/*
 * Action listener that passes each action event to the NameInputDialog's confirm, which checks the
 * entered name before closing the dialog.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameDialogOkListener
    implements ActionListener
{

    private final NameInputDialog dialog;

    NameDialogOkListener(NameInputDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.confirm(e);
    }
}
