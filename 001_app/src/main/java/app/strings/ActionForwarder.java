/*
 * Action listener that passes every action event, unchanged, to the updateNameFields method of the
 * ActionTarget given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
	private final ActionTarget target;
	
	ActionForwarder(ActionTarget target){
		this.target = target;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		target.updateNameFields(e);
	}

}
