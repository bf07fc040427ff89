/*
 * Adapts a Swing action event into a call to the query result dialog's onCancel handler, passing
 * the event through unchanged.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderB implements ActionListener{

	QueryResultDialog targetObject;
	
	ActionForwarderB(QueryResultDialog targetObject){
		this.targetObject = targetObject;
	}
	
	public void actionPerformed(ActionEvent e) {
		targetObject.onCancel(e);
	}

}
