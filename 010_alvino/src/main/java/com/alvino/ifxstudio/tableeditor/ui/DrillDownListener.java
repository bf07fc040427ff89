/*
 * Switches the dialog's type between its innermost element type and its original type. A
 * collection is unwrapped through its first child until the type is no longer a collection, so a
 * collection of a collection of X becomes X. Any other type goes back to the original. The
 * dialog's HTML text is then reset to the new type's name.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillDownListener implements ActionListener {
    private final ColumnEditDialog dialog;

    DrillDownListener(ColumnEditDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        if (ColumnEditDialog.getColumnType(dialog).isCollection()) {
            ColumnEditDialog.setColumnType(dialog, ColumnEditDialog.getColumnType(dialog).getChildren()[0]);
            while (ColumnEditDialog.getColumnType(dialog).isCollection()) {
                ColumnEditDialog.setColumnType(dialog, ColumnEditDialog.getColumnType(dialog).getChildren()[0]);
            }

        } else {
            ColumnEditDialog.setColumnType(dialog, ColumnEditDialog.getOriginalType(dialog));
        }
        dialog.setHtmlText(ColumnEditDialog.getTypeName(dialog, ColumnEditDialog.getColumnType(dialog)));
    }

}
