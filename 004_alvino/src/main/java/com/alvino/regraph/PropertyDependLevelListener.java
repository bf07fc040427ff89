package com.alvino.regraph;

import com.alvino.ifxstudio.options.GeneralOptions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class PropertyDependLevelListener implements ActionListener {

    private final DatabaseTree owner;

    /**
     * constructor
     * @param panel Panel object that owns this listener object
     */
    PropertyDependLevelListener(DatabaseTree panel) {
        owner = panel;
    }

    /**
     * handles event when the level is selected from the combobox
     * @param e Action Event object provided by the event system
     */
    public void actionPerformed(ActionEvent e) {
        JComboBox combo = (JComboBox) e.getSource();
        if (!noneValue.equals(combo.getSelectedItem())) {
            GeneralOptions.propertyDependLevel.setValue(Integer.parseInt((String) combo.
                    getSelectedItem()));
        } else {
            GeneralOptions.propertyDependLevel.setValue( -1);
        }
    }
    private static String noneValue;
    static {
        noneValue = decodeString("");
    }

    /**
     * xors every character with a five-value repeating key
     */
    private static String decodeString(String text) {
        char[] charArray = text.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 85; break;
                case 1: key = 16; break;
                case 2: key = 53; break;
                case 3: key = 3; break;
                default: key = 104; break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray).intern();
    }

}
