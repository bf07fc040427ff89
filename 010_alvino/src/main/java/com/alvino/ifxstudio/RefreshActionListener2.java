package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
    
    private final ResultToolbar owner;
    
    RefreshActionListener2(ResultToolbar resultToolbar) {
        super();
        owner = resultToolbar;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.requestRefresh();
    }
}
