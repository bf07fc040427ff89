package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListener implements ActionListener   {
    private final PreviewController target;
	
    PreviewActionListener(PreviewController target) { this.target = target; }
    
    public void actionPerformed(ActionEvent e)  { target.showPreview(e); }
	
}
