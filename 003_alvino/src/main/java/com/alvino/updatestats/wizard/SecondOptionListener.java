/*
 * Sets the wizard model's operation to 2 on every action event.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondOptionListener implements ActionListener {

    SecondOptionListener(SourcePage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        // Unlike the source-type listeners, this does not check selection or refresh the page.
        SourcePage.getWizard(page).getModel().setOperation(2);
    }

    private final SourcePage page;
}
