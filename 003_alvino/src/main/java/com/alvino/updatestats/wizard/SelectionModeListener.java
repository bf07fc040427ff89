/*
 * Reacts to the selection mode button on an OptionsPage. When the button is selected, it stores
 * the mode, turns on the option check box, turns off the secondary control, and makes none of the
 * three fields editable.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionModeListener implements ActionListener {

    private final OptionsPage page;

    SelectionModeListener(OptionsPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (OptionsPage.getSelectionModeButton(page).isSelected()) {
            OptionsPage.getSettings(page).setMode(optionName);
            OptionsPage.getOptionCheckBox(page).setEnabled(true);
            OptionsPage.getSecondaryControl(page).setEnabled(false);
            OptionsPage.getFirstField(page).setEditable(false);
            OptionsPage.getSecondField(page).setEditable(false);
            OptionsPage.getThirdField(page).setEditable(false);
        }
        // This call runs on every event, selected or not, so the page update listener always runs
        // afterward.
        OptionsPage.getUpdateListener(page).actionPerformed(null);
    }

    private static final String optionName = "";
}
