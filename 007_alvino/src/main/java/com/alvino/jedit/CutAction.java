package com.alvino.jedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cut Action 
 * A class that perform the cut action on the text
 * or the currently selected text in the text area.
 */

public class CutAction implements ActionListener {
	QueryEditor target;
	public CutAction(QueryEditor target) {
		this.target = target;
	}
    public void actionPerformed(ActionEvent evt) {
    	QueryEditor _target = target;
        if (ConfigFlags.mode == 0) {	
	        if (_target == null)
	        	_target = QueryEditor.getActiveEditor();
	        if (_target == null)
	        	return;
        } 
    	_target.cut();
    }
}
