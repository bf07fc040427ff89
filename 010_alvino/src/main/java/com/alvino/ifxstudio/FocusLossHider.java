package com.alvino.ifxstudio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusLossHider extends WindowAdapter {
    
    private final RowDetailDialog owner;
    
    FocusLossHider(RowDetailDialog panel) {
        super();
        this.owner = panel;
    }
    
    /**
     * Hides the owner as soon as it loses the focus.
     */
    public void windowLostFocus(WindowEvent e) {
        owner.setVisible(false);
    }
    
    public void windowClosed(WindowEvent e) {
    	// nothing
    }
    
    public void windowClosing(WindowEvent e) {
    	// nothing
    }
}
