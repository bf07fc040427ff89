/*
 * Mirrors the edit check box onto the item editor: the editor's active state and the editor
 * field's editability both follow the box, and the editor is then refreshed.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditableToggleListener implements ActionListener {
    private final TablePanel panel;

    EditableToggleListener(TablePanel tablePanel) {
        this.panel = tablePanel;
    }

    public void actionPerformed(ActionEvent event) {
        boolean selected = TablePanel.getEditCheckBox(this.panel).isSelected();
        TablePanel.getItemEditor(this.panel).setActive(selected);
        TablePanel.getEditorField(this.panel).setEditable(selected);
        TablePanel.getItemEditor(this.panel).refresh();
    }
}
