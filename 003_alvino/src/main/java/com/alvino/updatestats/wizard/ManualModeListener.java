/*
 * Reacts to the manual mode button on an OptionsPage. When the button is selected, it stores the
 * mode, turns off the option check box, turns on the secondary control, and leaves only the second
 * field editable.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManualModeListener implements ActionListener {

    private final OptionsPage page;

    ManualModeListener(OptionsPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (OptionsPage.getManualModeButton(page).isSelected()) {
            OptionsPage.getSettings(page).setMode(optionName);
            OptionsPage.getOptionCheckBox(page).setEnabled(false);
            OptionsPage.getSecondaryControl(page).setEnabled(true);
            OptionsPage.getFirstField(page).setEditable(false);
            OptionsPage.getSecondField(page).setEditable(true);
            OptionsPage.getThirdField(page).setEditable(false);
        }
        // This call runs even when the button is not selected, so the page update happens on every
        // event.
        OptionsPage.getUpdateListener(page).actionPerformed(null);
    }

    private static final String optionName = "";
}
