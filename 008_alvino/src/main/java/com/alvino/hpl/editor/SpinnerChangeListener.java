/*
 * Handles an action by reading the owner's spinner value as a new item count for the session's
 * source reference. It resizes the items and reloads the item list only when that count differs.
 */
package com.alvino.hpl.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the spinner value as the current entry's weight and refreshes the item list when it changed.
 */
class SpinnerChangeListener implements ActionListener {

    private final PropertiesPanel owner;

    SpinnerChangeListener(PropertiesPanel aOwner) {
        owner = aOwner;
    }

    public void actionPerformed(ActionEvent ev) {
        try {
            int weight = (int) PropertiesPanel.getSpinEditField(owner).getValue();
            // An unchanged count returns early, which skips both the resize and the list reload.
            if (PropertiesPanel.getSession(owner).getSourceRef().itemCount() == weight) {
                return;
            }
            PropertiesPanel.getSession(owner).getSourceRef().resizeItems(weight);
            // A NumberFormatException from any step is caught and ignored, so the action simply
            // ends.
            PropertiesPanel.getItemList(owner).loadData(PropertiesPanel.getModels(owner),
                    PropertiesPanel.getSession(owner));
        } catch (NumberFormatException e) {
        }
    }
}
