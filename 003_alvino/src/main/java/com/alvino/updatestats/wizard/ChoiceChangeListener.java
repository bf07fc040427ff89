/*
 * Stores the item picked in a ChoicePage combo box as the model's choice, then refreshes the page
 * state.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChoiceChangeListener implements ActionListener {

    ChoiceChangeListener(ChoicePage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A selected item that is not a String throws here, and an empty selection passes null to
        // setChoice.
        String name = (String)ChoicePage.getChoiceBox(page).getSelectedItem();
        ChoicePage.getModel(page).setChoice(name);
        ChoicePage.updateState(page);
    }

    private final ChoicePage page;
}
