/*
 * Lets a double click pick a Catalog from a list: the selected value is stored in the owner's
 * listChoice field and the dialog is hidden.
 */
package com.alvino.hpl.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JList;

import com.alvino.hpl.model.Catalog;

class ListItemPickListener extends MouseAdapter {
    private final JList list;
    private final JDialog dialog;
    private final SelectorDialogs owner;

    ListItemPickListener(SelectorDialogs owner, JList list, JDialog dialog) {
        this.owner = owner;
        this.list = list;
        this.dialog = dialog;
    }
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e == null || e.getClickCount() != 2) { // only double click
            return;
        }
        // getSelectedValue returns null when nothing is selected; the stored choice is then left
        // unchanged and the dialog stays open.
        Object selected = list.getSelectedValue();
        if (selected != null) {
            owner.listChoice = (Catalog) selected;
            dialog.setVisible(false);
        }
    }
}
