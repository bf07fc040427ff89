/*
 * Forwards every action event unchanged to the panel's choosePath method, so a button can open the
 * path chooser on that panel.
 */
package com.alvino.ifxstudio.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {

    private final ParameterGroupEditorPanel gep;

    PrimaryActionListener(ParameterGroupEditorPanel gep) {
        this.gep = gep;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        gep.choosePath(ev);
    }

}
