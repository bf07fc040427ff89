/*
 * Forwards every action event to the static EditorPanel.handleAction with the panel given at
 * construction; the event itself is dropped.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener{
    private final EditorPanel panel;


    EditorActionListener(EditorPanel panel){
        this.panel = panel;
    }


    public void actionPerformed(ActionEvent actionevent){
        EditorPanel.handleAction(panel);
    }
}
