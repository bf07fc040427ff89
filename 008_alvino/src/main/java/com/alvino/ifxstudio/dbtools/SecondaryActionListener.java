/*
 * Forwards every action event unchanged to the panel's chooseLog method, so a button can open the
 * log chooser on that panel.
 */
package com.alvino.ifxstudio.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {

    private final ParameterGroupEditorPanel gep;

    SecondaryActionListener(ParameterGroupEditorPanel gep) {
        this.gep = gep;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        gep.chooseLog(ev);
    }

}
