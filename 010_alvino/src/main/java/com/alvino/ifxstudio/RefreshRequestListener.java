/*
 * Turns each action event into a refresh request on the result toolbar given at construction,
 * dropping the event itself.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshRequestListener implements ActionListener {
    
    private final ResultToolbar owner;
    
    RefreshRequestListener(ResultToolbar resultToolbar) {
        super();
        owner = resultToolbar;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.requestRefresh();
    }
}
