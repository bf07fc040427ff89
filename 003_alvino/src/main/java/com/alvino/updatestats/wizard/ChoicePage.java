/*
 * Panel with one combo box of the given choices; a ChoiceChangeListener handles selection changes
 * through the static accessors, and updateState sets the box's tooltip to the model's current
 * choice.
 */
package com.alvino.updatestats.wizard;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Lets one of the named choices of the wizard's model be picked.
 */
public class ChoicePage extends JPanel {

    private final WizardModel model;
    private final JComboBox choiceBox;

    public ChoicePage(WizardModel model, String[] choices) {
        this.model = model;
        choiceBox = new JComboBox(choices);
        add(choiceBox);
        choiceBox.addActionListener(new ChoiceChangeListener(this));
    }

    static JComboBox getChoiceBox(ChoicePage page) {
        return page.choiceBox;
    }

    static WizardModel getModel(ChoicePage page) {
        return page.model;
    }

    static void updateState(ChoicePage page) {
        page.choiceBox.setToolTipText(page.model.getChoice());
    }
}
