/*
 * Reacts to the alternate mode button on an OptionsPage. When the button is selected, it stores
 * the mode in the page settings, turns off the option check box and the secondary control, and
 * makes all three fields editable.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlternateModeListener implements ActionListener {

    private final OptionsPage page;

    AlternateModeListener(OptionsPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (OptionsPage.getAlternateModeButton(page).isSelected()) {
            OptionsPage.getSettings(page).setMode(optionName);
            OptionsPage.getOptionCheckBox(page).setEnabled(false);
            OptionsPage.getSecondaryControl(page).setEnabled(false);
            OptionsPage.getFirstField(page).setEditable(true);
            OptionsPage.getSecondField(page).setEditable(true);
            OptionsPage.getThirdField(page).setEditable(true);
        }
        // This call runs on every event, selected or not, so the page's update listener always
        // sees the current state.
        OptionsPage.getUpdateListener(page).actionPerformed(null);
    }

    private static final String optionName = "";
}
