/*
 * When the second option button is selected, sets the model's source type to 1 and refreshes the
 * SourcePage.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondChoiceListener implements ActionListener {

    SecondChoiceListener(SourcePage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        // Events from an unselected button change nothing.
        if (!SourcePage.getSecondOptionButton(page).isSelected()) return;
        SourcePage.getWizard(page).getModel().setSourceType(1);
        SourcePage.updateState(page);
    }

    private final SourcePage page;
}
