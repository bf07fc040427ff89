/*
 * Copies the option check box state into the page settings, then runs the page's update listener
 * so the page reflects the new value.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxSyncListener implements ActionListener {

    CheckBoxSyncListener(OptionsPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The listener is called with a null event, so it must not read its argument.
        OptionsPage.getSettings(page).setOptionSelected(new Boolean(OptionsPage.getOptionCheckBox(page).isSelected()));
        OptionsPage.getUpdateListener(page).actionPerformed(null);
    }

    private final OptionsPage page;
}
