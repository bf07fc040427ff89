/*
 * Sets the wizard model's operation to 3 on every action event.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdOptionListener implements ActionListener {

    ThirdOptionListener(SourcePage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        // No selection check is made and the page is not refreshed.
        SourcePage.getWizard(page).getModel().setOperation(3);
    }

    private final SourcePage page;
}
