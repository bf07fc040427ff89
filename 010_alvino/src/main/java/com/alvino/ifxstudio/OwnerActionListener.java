/*
 * Forwards every action event to its ItemListPanel's onAction, dropping the event itself, so the
 * panel cannot tell sources apart.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
    
    private final ItemListPanel owner;
    
    OwnerActionListener(ItemListPanel panel) {
        super();
        owner = panel;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.onAction();
    }
}
