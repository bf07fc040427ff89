/*
 * Forwards each action event, unchanged, to the handleAction method of the ActionPanel given at
 * construction.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionPanelListener implements ActionListener{
    private final ActionPanel panel;


    ActionPanelListener(ActionPanel panel){
        this.panel = panel;
    }


    public void actionPerformed(ActionEvent actionevent){
        panel.handleAction(actionevent);
    }
}
