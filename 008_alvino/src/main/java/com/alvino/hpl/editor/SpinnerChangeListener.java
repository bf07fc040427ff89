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
            int weight = (Integer) PropertiesPanel.getSpinEditField(owner).getValue();
            if (PropertiesPanel.getSession(owner).currentEntry().getWeight() == weight) {
                return;
            }
            PropertiesPanel.getSession(owner).currentEntry().setWeight(weight);
            PropertiesPanel.getItemList(owner).update(PropertiesPanel.getModels(owner),
                    PropertiesPanel.getSession(owner));
        } catch (NumberFormatException e) {
        }
    }
}
