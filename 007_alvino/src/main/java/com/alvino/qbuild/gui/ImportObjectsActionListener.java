/*
 * Lets the user pick database objects from the editor panel's data source in a selection dialog
 * and adds the picked ones to that source.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.qbuild.util.ObjectSelectionDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportObjectsActionListener implements ActionListener {

    private final EditorPanel owner;

    ImportObjectsActionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        ObjectSelectionDialog dlg = new ObjectSelectionDialog(EditorPanel.getDataSource(owner).getObjects(), EditorPanel.getDataSource(owner));
        dlg.setVisible(true);

        // The selection is read once setVisible returns.
        DatabaseObject[] sel = dlg.getSelection();

        // A null selection and an empty one both leave the data source untouched.
        if (sel == null) {
            return;
        }

        if (sel.length > 0) {
            EditorPanel.getDataSource(owner).setCount(sel.length);
            EditorPanel.getDataSource(owner).addObjects(sel);
            EditorPanel.getDataSource(owner).refresh();
        }
    }
}
