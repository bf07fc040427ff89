/*
 * When the first option button is selected, sets the model's source type to 0 and refreshes the
 * SourcePage.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstOptionListener implements ActionListener {

    FirstOptionListener(SourcePage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        // Events from an unselected button change nothing.
        if (!SourcePage.getFirstOptionButton(page).isSelected()) return;
        SourcePage.getWizard(page).getModel().setSourceType(0);
        SourcePage.updateState(page);
    }

    private final SourcePage page;
}
