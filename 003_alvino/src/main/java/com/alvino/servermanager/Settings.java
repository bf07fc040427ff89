/*
 * Holds the four Swing controls of one setting editor and gives other classes access to them
 * through static accessors that take the instance. The static updateState forwards to the
 * subclass's own updateState, so a caller holding only a Settings reference can refresh its
 * controls.
 */
package com.alvino.servermanager;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Editor of one setting: enabled flag, choice, value and an apply button.
 */
abstract class Settings {
    JCheckBox enableCheckBox = new JCheckBox();
    JTextField valueField = new JTextField();
    JComboBox choiceCombo = new JComboBox();
    JButton applyButton = new JButton();

    abstract void updateState();

    static JCheckBox getEnableCheckBox(Settings settings) {
        return settings.enableCheckBox;
    }

    static JTextField getValueField(Settings settings) {
        return settings.valueField;
    }

    static JComboBox getChoiceCombo(Settings settings) {
        return settings.choiceCombo;
    }

    static JButton getApplyButton(Settings settings) {
        return settings.applyButton;
    }

    static void updateState(Settings settings) {
        settings.updateState();
    }
}
