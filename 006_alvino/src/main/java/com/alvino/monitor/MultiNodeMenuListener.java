/*
 * Menu listener that takes the studio action from the firing StudioActionContainer and hands it,
 * with its document, to MonitorDocument's multi-node action handling.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.action.StudioActionContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MultiNodeMenuListener implements ActionListener {

	final MonitorDocument document;

	MultiNodeMenuListener(MonitorDocument document) {
		this.document = document;
	}

	public void actionPerformed(ActionEvent e) {
		MonitorDocument.performMultiActionFor(document, ((StudioActionContainer) e.getSource()).getStudioAction());
	}
}
