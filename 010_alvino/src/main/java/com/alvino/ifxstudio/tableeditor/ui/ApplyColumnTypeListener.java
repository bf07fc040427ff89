/*
 * Applies the type picked in a ColumnEditDialog: it writes the type to the dialog's column and
 * then hides the dialog. It also pushes the type's name into the owner's SQL text, but only when
 * ColumnPanel.guard is zero and the dialog has an owner.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyColumnTypeListener implements ActionListener {
    private final ColumnEditDialog dialog;

    ApplyColumnTypeListener(ColumnEditDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        ColumnEditDialog.getColumn(dialog).setColumnType(ColumnEditDialog.getColumnType(dialog));
        if (ColumnPanel.guard == 0 && ColumnEditDialog.getOwner(dialog) != null) {
            ColumnEditDialog.getOwner(dialog).setSqlText(
                    ColumnEditDialog.getTypeName(dialog, ColumnEditDialog.getColumnType(dialog)));
            
        }
        ColumnEditDialog.hideDialog(dialog);
    }

}
