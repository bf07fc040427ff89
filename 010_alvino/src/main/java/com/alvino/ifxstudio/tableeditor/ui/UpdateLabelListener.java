/*
 * Puts the name of the dialog's current column type into its text pane and then hides the dialog,
 * without writing the type back to the column.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateLabelListener implements ActionListener {
    private final ColumnEditDialog dialog;

    UpdateLabelListener(ColumnEditDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        ColumnEditDialog.getTextPane(dialog).setText(
                ColumnEditDialog.getTypeName(dialog, ColumnEditDialog.getColumnType(dialog)));
        ColumnEditDialog.hideDialog(dialog);
    }

}
