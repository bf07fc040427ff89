/*
 * Turns any action event, whatever its source or command, into a call to clear() on the
 * QueryWindow given at construction.
 */
package com.alvino.ifxstudio.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {

	private final QueryWindow controller;

	ClearActionListener(QueryWindow controller) {
		this.controller = controller;
	}

    /* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
    @Override
	public void actionPerformed(ActionEvent e) {
        controller.clear();
    }

}
