/*
 * Adapts a Swing action event into a call to the query result dialog's onRefresh handler, passing
 * the event through unchanged.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderC implements ActionListener{

	QueryResultDialog targetObject;
	
	ActionForwarderC(QueryResultDialog targetObject){
		this.targetObject = targetObject;
	}
	
	public void actionPerformed(ActionEvent e) {
		targetObject.onRefresh(e);
	}

}
