/*
 * Opens the connection profile picker, then reloads the SourcePage's profiles.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.api.db.ConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfilePickerListener implements ActionListener {

    ProfilePickerListener(SourcePage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        ConnectionManager.invokeProfilePicker(
            null, null, 0, 0, pickerTitle);
        // The reload runs after invokeProfilePicker returns, so the page reads the profiles as
        // they are at that point.
        SourcePage.reloadProfiles(page);
    }

    private static final String pickerTitle = "";
    private final SourcePage page;
}
